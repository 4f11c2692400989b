/*
 * Builds the payment-succeeded view lazily: getView inflates the layout on its first call and
 * wires its events, and the back-to-game button forwards clicks to the listener set with
 * setOnPaySucceedListener.
 */
package com.seldenix.android.game.sdk.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.seldenix.android.game.util.DynamicResource;

public class PaymentSucceed {

	private static final String TAG = PaymentSucceed.class.getSimpleName();
	
	public interface OnPaymentSucceedListener {
		
		public void onBackGame();
	}
	
	private Context mContext;
	
	private View mView;
	
	private Button mBtnBackGame;
	
	private OnPaymentSucceedListener mListener;
	
	public PaymentSucceed(Context context) {
		
		mContext = context;
	}
	
	public View getView() {
		
		// Later calls return the same view, so the listener can be set before or after the first
		// call and is read only when the button is clicked.
		if(mView == null) {
			
			inflater();
		}
		
		return mView;
	}
	
	public void setOnPaySucceedListener(OnPaymentSucceedListener listener) {
		
		mListener = listener;
	}
	
	private void inflater() {

		mView = LayoutInflater.from(mContext).inflate(
				DynamicResource.layout(mContext, "xsdk_fragment_payment_succeed"), null);

		mBtnBackGame = (Button) mView.findViewById(DynamicResource.id(mContext, "btnBackGame"));

		initEvents();
	}

	private void initEvents() {

		// Consuming every touch keeps taps from passing through this view to whatever lies beneath
		// it.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		
		mBtnBackGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With no listener set, the button does nothing.
				if(mListener!=null) {
					
					mListener.onBackGame();
				}
			}
		});
	}
}

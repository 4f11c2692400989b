/*
 * Provides the lazily inflated payment-cancel view, whose back-to-game button reports to an
 * OnPaymentCancelListener. getView must be called to build the view. The listener can be set
 * before or after, because it is read at click time.
 */
package com.seldenix.android.game.sdk.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.seldenix.android.game.util.DynamicResource;

public class PaymentCancel {

    private static final String TAG = "PaymentCancel";

    private Button mBtnBackGame;

    private Context mContext;

    private OnPaymentCancelListener mListener;

    private View mView;

    public PaymentCancel(Context context) {
        mContext = context;
    }

    private void inflater() {
        mView = LayoutInflater.from(mContext).inflate(
                DynamicResource.layout(mContext, "xsdk_fragment_payment_cancel"), null);
        mBtnBackGame = (Button) mView.findViewById(DynamicResource.id(mContext, "btnBackGame"));

        initEvents();
    }

    private void initEvents() {
        // Returning true consumes every touch on the root, so taps do not pass through to views
        // beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBtnBackGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, the button does nothing.
                if (mListener != null) {
                    mListener.onBackGame();
                }
            }
        });
    }

    public View getView() {
        // Only the first call inflates; later calls return the same view.
        if (mView == null) {
            inflater();
        }

        return mView;
    }

    public void setOnPayCancelListener(OnPaymentCancelListener listener) {
        mListener = listener;
    }

    public interface OnPaymentCancelListener {

        void onBackGame();

        void onContinueRecharge();
    }
}

/*
 * Provides the lazily inflated payment-failed view, whose back-to-game button reports to an
 * OnPaymentFailedListener. The view is built on the first getView call. The listener is read when
 * the button is clicked, so it can be set at any time.
 */
package com.seldenix.android.game.sdk.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.seldenix.android.game.util.DynamicResource;

public class PaymentFailed {

    private static final String TAG = "PaymentFailed";

    private Button mBtnBackGame;

    private Context mContext;

    private OnPaymentFailedListener mListener;

    private View mView;

    public PaymentFailed(Context context) {
        mContext = context;
    }

    private void inflater() {
        mView = LayoutInflater.from(mContext).inflate(
                DynamicResource.layout(mContext, "xsdk_fragment_payment_failed"), null);
        mBtnBackGame = (Button) mView.findViewById(DynamicResource.id(mContext, "btnBackGame"));

        initEvents();
    }

    private void initEvents() {
        // The root swallows all touch events, keeping them from reaching views underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBtnBackGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click with no listener set is ignored.
                if (mListener != null) {
                    mListener.onBackGame();
                }
            }
        });
    }

    public View getView() {
        // Inflation and listener wiring happen once; the same view is returned afterwards.
        if (mView == null) {
            inflater();
        }

        return mView;
    }

    public void setOnPayFailedListener(OnPaymentFailedListener listener) {
        mListener = listener;
    }

    public interface OnPaymentFailedListener {

        void onBackGame();
    }
}

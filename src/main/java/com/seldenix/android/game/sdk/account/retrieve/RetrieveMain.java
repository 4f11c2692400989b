/*
 * Builds the first screen of the forgot-password flow, which only forwards two taps to a listener.
 * Tapping the forgot-password row calls onNext, and tapping the back text calls onBack. getView
 * inflates the layout and wires both handlers on its first call.
 */
package com.seldenix.android.game.sdk.account.retrieve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.android.game.util.DynamicResource;

/**
 * 忘记密码-主页面
 */
public class RetrieveMain {
    private static final String TAG = RetrieveMain.class.getSimpleName();
    private Context mContext;
    private View mView;
    private RelativeLayout mRlForgotPassword;
    private TextView mTvBack;
    private OnRetrieveListener mListener;

    public interface OnRetrieveListener {
        /**
         * 忘记密码-下一步
         */
        void onNext();

        /**
         * 忘记密码-返回
         */
        void onBack();
    }

    public RetrieveMain(Context context) {
        mContext = context;
    }

    private void inflater() {
        // The layout and both view ids are looked up by name through DynamicResource at inflation
        // time, so these names must match existing resources.
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_retrieve_main"), null);
        mRlForgotPassword = mView.findViewById(DynamicResource.id(mContext, "rlForgotPassword"));
        mTvBack = mView.findViewById(DynamicResource.id(mContext, "tvBack"));
        initEvents();
    }

    private void initEvents() {
        mRlForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set. setOnRetrieveListener may be called
                // before or after getView, because the handler reads mListener only when clicked.
                if (mListener != null) {
                    mListener.onNext();
                }
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
    }

    public View getView() {
        // Inflation and handler wiring happen only once; every later call returns the same view.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    public void reset() {

    }

    public void setOnRetrieveListener(OnRetrieveListener listener) {
        mListener = listener;
    }
}

/*
 * Builds the verification result page lazily: the first getView call inflates a layout looked up
 * by name and makes this object the exit button's click listener. A click on that button calls
 * OnIdentityResultListener.onExit, and it is dropped while no listener is set.
 */
package com.seldenix.android.game.sdk.identity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.seldenix.android.game.util.DynamicResource;

/**
 *
 *     ClassName: IdentityResult
 *     Description: 实名认证结果页面(布局)类
 */
public class IdentityResult implements View.OnClickListener {
    private Context mContext;
    private View mView;

    private Button mBtnExit;

    private OnIdentityResultListener mListener;

    public IdentityResult(Context context) {
        this.mContext = context;
    }

    private void inflater() {
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_identity_result"), null);
        // The exit button is the only view bound here, so it is the only source of clicks.
        mBtnExit = (Button) mView.findViewById(DynamicResource.id(mContext, "btnExit"));

        initEvents();
    }

    /*** 初始化事件 */
    private void initEvents() {
        mBtnExit.setOnClickListener(this);

    }

    /*** 获取view */
    public View getView() {
        // Inflates once; later calls return the same view.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The ID is resolved by name on each click and compared with the clicked view.
        if (v.getId() == DynamicResource.id(mContext, "btnExit")) {
            if (mListener != null) {
                mListener.onExit();
            }
        }
    }

    public void reset() {

    }

    /**
     * Can be set before or after getView, since it is read only when a click arrives.
     */
    public void setOnIdentityResultListener(OnIdentityResultListener onIdentityResultListener) {
        this.mListener = onIdentityResultListener;
    }

    /*** 认证结果页面的接口回调 */
    public interface OnIdentityResultListener {
        /*** 点击退出按钮 */
        void onExit();
    }
}

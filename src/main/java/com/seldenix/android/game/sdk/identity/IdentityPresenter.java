/*
 * Connects the identity view to IdentityBiz. It shows loading, cancels any pending request of type
 * 3, then submits the parameters with the view's activity as context. Both callbacks hide loading
 * first. An error shows the returned message as a short toast, and success passes the bean and
 * extra bundle to the view.
 */
package com.seldenix.android.game.sdk.identity;

import android.os.Bundle;
import android.widget.Toast;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;
import com.seldenix.android.game.util.ToastUtil;

/**
 *
 *     ClassName: IdentityPresenter
 *     Description: 实名认证逻辑业务类
 */
public class IdentityPresenter {

    private IIdentityView mIdentityView;
    private IIdentityBiz mIdentityBiz;

    public IdentityPresenter(IIdentityView view) {
        this.mIdentityView = view;
        // Each presenter creates its own IdentityBiz, but the request registry that IdentityBiz
        // uses is a shared singleton.
        mIdentityBiz = new IdentityBiz();
    }

    /**
     * 实名认证的请求与回调
     * @param parameters 实名认证参数类
     */
    public void realNameAuthentication(RealNameAuthenticationParameters parameters) {
        mIdentityView.showLoading();    // 显示loading
        mIdentityBiz.cancelRequest(3);
        // 发起实名认证请求
        mIdentityBiz.realNameAuthentication(mIdentityView.getActivity(), parameters, new UiDataListener<RealNameAuthenticationBean>() {
            @Override
            public void onError(int sequenceNumber, int resultCode, String message, Bundle otherParams) {
                mIdentityView.hideLoading();
                // 实名认证失败
                // 弹吐司
                ToastUtil.getInstance().show(mIdentityView.getActivity(), message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish(int sequenceNumber, RealNameAuthenticationBean data, Bundle otherParams) {
                mIdentityView.hideLoading();
                mIdentityView.showIdentityResultView(data, otherParams);
            }
        });
    }
}

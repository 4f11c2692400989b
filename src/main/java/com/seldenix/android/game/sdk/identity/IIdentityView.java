/*
 * Declares what the identity presenter needs from its screen: loading on and off, the activity
 * used as request context, and display of the verification result.
 */
package com.seldenix.android.game.sdk.identity;

import android.app.Activity;
import android.os.Bundle;

import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;

/**
 *
 *     ClassName: IIdentityView
 *     Description: 实名认证视图接口类
 */
public interface IIdentityView {

    // loading视图
    void showLoading();


    void hideLoading();

    Activity getActivity();

    /**
     * Lets callers check whether the activity is closing before touching it.
     */
    boolean isActivityFinishing();

    // 显示实名认证结果视图
    void showIdentityResultView(RealNameAuthenticationBean realNameAuthenticationBean, Bundle bundle);

}

package com.seldenix.android.game.sdk.identity;

import android.content.Context;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;

/**
 *
 *     ClassName: IIdentityBiz
 *     Description: 实名认证接口类, 请求服务器接口, 提交实名认证信息
 */
public interface IIdentityBiz {

    // 取消网络请求
    void cancelNetworkRequest();

    // 取消指定网络请求
    void cancelRequest(int requestType);


    /**
     * 实名认证请求
     * @param context 上下文对象
     * @param parameters 参数类
     * @param uiDataListener 请求回调接口
     */
    void realNameAuthentication(Context context, RealNameAuthenticationParameters parameters, UiDataListener<RealNameAuthenticationBean> uiDataListener);


}

/*
 * Sends the real-name verification request and tracks it in the shared SequenceNumber registry so
 * that it can be cancelled. Each call draws a fresh sequence number, registers it under request
 * type 5, then passes it to NetworkAPI with a wrapping listener. On either error or finish, the
 * wrapper removes that number from the registry before forwarding to the caller's listener, so the
 * entry lives only while the request is outstanding. cancelNetworkRequest clears request types 3
 * and 5 together; cancelRequest clears one given type.
 */
package com.seldenix.android.game.sdk.identity;

import android.content.Context;
import android.os.Bundle;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;

/**
 *
 *     ClassName: IdentityBiz
 *     Description: 实名认证接口类实现类, 请求服务器接口, 提交实名认证信息
 */
public class IdentityBiz implements IIdentityBiz{

    // 取消 网络请求
    @Override
    public void cancelNetworkRequest() {
        SequenceNumber.getInstance().cancelRequest(3);
        SequenceNumber.getInstance().cancelRequest(5);
    }

    // 取消指定 网络请求
    @Override
    public void cancelRequest(int requestType) {
        SequenceNumber.getInstance().cancelRequest(requestType);
    }

    // 实名认证 请求
    @Override
    public void realNameAuthentication(final Context context, RealNameAuthenticationParameters parameters, final UiDataListener<RealNameAuthenticationBean> uiDataListener) {
        // Without a context nothing is sent and no callback is ever made, so a caller waiting on
        // the listener hears nothing.
        if(context == null) {
           return;
        }
        // 获取 序列号
        final int sn = SequenceNumber.getInstance().getSequenceNumber();
        // Registered before the network call so that a cancel issued while the request is in
        // flight can find it.
        SequenceNumber.getInstance().addSequenceNumber(sn, 5);  // 放入队列中, 便于 网络请求的取消
        // 请求服务端, 提交实名认证
        NetworkAPI.realNameAuthentication(context, sn, parameters, new UiDataListener<RealNameAuthenticationBean>() {
            @Override
            public void onError(int sn, int code, String msg, Bundle bundle) {
                SequenceNumber.getInstance().removeSequenceNumber(sn);  // 移除队列
                if(uiDataListener != null) {
                    uiDataListener.onError(sn, code, msg, bundle);
                }

            }

            @Override
            public void onFinish(int sn, RealNameAuthenticationBean data, Bundle bundle) {
                SequenceNumber.getInstance().removeSequenceNumber(sn);  // 移除队列
                if(uiDataListener != null) {
                    uiDataListener.onFinish(sn, data, bundle);
                }
            }
        });
    }
}

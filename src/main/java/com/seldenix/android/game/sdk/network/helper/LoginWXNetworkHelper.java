/*
 * Binds the reply parsing of LoginBaseNetworkHelper to LoginWXBean as the bean type.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;

import com.seldenix.android.game.sdk.network.bean.LoginWXBean;

public class LoginWXNetworkHelper extends LoginBaseNetworkHelper<LoginWXBean> {

    public LoginWXNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }
}

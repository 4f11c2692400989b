/*
 * Login helper whose successful replies are parsed by LoginBaseNetworkHelper into a
 * LoginPasswordBean.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;

import com.seldenix.android.game.sdk.network.bean.LoginPasswordBean;

public class LoginPasswordNetworkHelper extends LoginBaseNetworkHelper<LoginPasswordBean> {

    public LoginPasswordNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }
}

/*
 * Login helper whose successful replies become LoginPhoneBean instances through the parsing in
 * LoginBaseNetworkHelper.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;

import com.seldenix.android.game.sdk.network.bean.LoginPhoneBean;

public class LoginPhoneNetworkHelper extends LoginBaseNetworkHelper<LoginPhoneBean> {

    public LoginPhoneNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }
}

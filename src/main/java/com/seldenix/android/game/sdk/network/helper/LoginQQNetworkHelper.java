/*
 * Binds the reply parsing of LoginBaseNetworkHelper to LoginQQBean as the bean type.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;

import com.seldenix.android.game.sdk.network.bean.LoginQQBean;

public class LoginQQNetworkHelper extends LoginBaseNetworkHelper<LoginQQBean> {

    public LoginQQNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }
}

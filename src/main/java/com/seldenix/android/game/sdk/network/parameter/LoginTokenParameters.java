/*
 * Read-only holder for a user id, a login token and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class LoginTokenParameters {
    /** 登录token */
    private String mLoginToken;
    /** 帐号ID */
    private String mUserId;

    private Bundle mExtra;

    /**
     * The constructor takes userId first and token second, the reverse of the field order above,
     * so callers must follow the parameter list.
     */
    public LoginTokenParameters(String userId, String token, Bundle extra) {
        mUserId = userId;
        mLoginToken = token;
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public String getUserId() {
        return mUserId;
    }
}

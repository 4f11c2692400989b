/*
 * Read-only holder for a user name, a password and an extra Bundle, each stored exactly as passed.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class LoginPasswordParameters {
    /** 用户名 */
    private String mUserName;
    /** 密码 */
    private String mPassword;

    private Bundle mExtra;

    /**
     * Both credentials are Strings, so swapping user name and password at a call site compiles
     * silently.
     */
    public LoginPasswordParameters(String userName, String password, Bundle extra) {
        mUserName = userName;
        mPassword = password;
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }
}

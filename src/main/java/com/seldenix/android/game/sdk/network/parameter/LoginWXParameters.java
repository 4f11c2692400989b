/*
 * Read-only holder for the code of a WX login and an extra Bundle, both set through the single
 * constructor.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class LoginWXParameters {
    private String mCode;
    private String mAccessToken;
    private Bundle mExtra;

    public LoginWXParameters(String code, Bundle extra) {
        mCode = code;
        mExtra = extra;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getCode() {
        return mCode;
    }

    public Bundle getExtra() {
        return mExtra;
    }
}

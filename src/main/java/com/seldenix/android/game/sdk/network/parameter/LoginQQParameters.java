/*
 * Read-only holder for the openId and access token of a QQ login, plus an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class LoginQQParameters {
    private String mOpenId;
    private String mAccessToken;
    private Bundle mExtra;

    /**
     * openId comes before accessToken. Both are Strings, so swapping them compiles silently.
     */
    public LoginQQParameters(String openId, String accessToken, Bundle extra) {
        mOpenId = openId;
        mAccessToken = accessToken;
        mExtra = extra;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getOpenId() {
        return mOpenId;
    }
}

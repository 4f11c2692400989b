/*
 * Read-only holder for a token, a real name, an identity value and an extra Bundle, stored as
 * passed with no validation.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class RealNameAuthenticationParameters {
    private String mToken;
    private String mRealName;
    private String mIdentity;
    private Bundle mExtra;

    /**
     * Three String arguments come in a row: token, realName, identity. A swap at the call site
     * compiles silently and only shows up when the values are used.
     */
    public RealNameAuthenticationParameters(String token,
                                            String realName,
                                            String identity,
                                            Bundle extra) {
        mToken = token;
        mRealName = realName;
        mIdentity = identity;
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getIdentity() {
        return mIdentity;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getToken() {
        return mToken;
    }
}

/*
 * Read-only holder for an account token, a UID and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class InitializeParameters {
    /** 帐号token */
    private String mAToken;
    /** 帐号UID */
    private String mUid;

    private Bundle mExtra;

    /**
     * The token comes first, then the uid. Both are Strings, so swapping them at a call site
     * compiles silently.
     */
    public InitializeParameters(String aToken, String uid, Bundle extra) {
        mAToken = aToken;
        mUid = uid;
        mExtra = extra;
    }

    public String getAToken() {
        return mAToken;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getUid() {
        return mUid;
    }
}

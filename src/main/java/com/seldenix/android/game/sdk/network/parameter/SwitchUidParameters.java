/*
 * Read-only holder for an atoken and an extra Bundle, each returned unchanged by its getter.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class SwitchUidParameters {

    private String mAtoken;
    private Bundle mExtra;

    public SwitchUidParameters(String atoken, Bundle extra) {
        mAtoken = atoken;
        mExtra = extra;
    }

    public String getAtoken() {
        return mAtoken;
    }

    public Bundle getExtra() {
        return mExtra;
    }
}

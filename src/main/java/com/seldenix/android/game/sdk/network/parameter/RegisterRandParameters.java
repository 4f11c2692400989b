/*
 * Carries only an extra Bundle, which getExtra returns unchanged.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class RegisterRandParameters {

    private Bundle mExtra;

    public RegisterRandParameters(Bundle extra) {
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }
}

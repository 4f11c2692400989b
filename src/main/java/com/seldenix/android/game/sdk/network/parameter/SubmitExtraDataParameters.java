/*
 * Read-only holder for a login token, a CP ID, an ExtraDataParameters object and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;

public class SubmitExtraDataParameters {
    /** 登录token */
    private String mToken;
    /** CP ID */
    private String mCpId;

    /**
     * Kept by reference, so changes made to this object after construction show through
     * getDataParameters.
     */
    private ExtraDataParameters mDataParameters;
    private Bundle mExtra;

    public SubmitExtraDataParameters(String token, String cpId, ExtraDataParameters parameters, Bundle extra) {
        mToken = token;
        mCpId = cpId;
        mDataParameters = parameters;
        mExtra = extra;
    }

    public String getCpId() {
        return mCpId;
    }

    public ExtraDataParameters getDataParameters() {
        return mDataParameters;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getToken() {
        return mToken;
    }
}

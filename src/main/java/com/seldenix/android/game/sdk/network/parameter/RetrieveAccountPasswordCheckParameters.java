package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class RetrieveAccountPasswordCheckParameters {
    /** 帐号 */
    private String mAccount;
    private String mIdentity;

    private Bundle mExtra;

    /**
     * The captcha argument is stored and returned as the identity. Unlike the reset parameters,
     * this class holds no password.
     */
    public RetrieveAccountPasswordCheckParameters(String account, String captcha, Bundle extra) {
        mAccount = account;
        mIdentity = captcha;
        mExtra = extra;
    }

    public String getAccount() {
        return mAccount;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getIdentity() {
        return mIdentity;
    }
}

/*
 * Read-only holder for an account, an identity value and an extra Bundle, the same first fields as
 * ResetPasswordParameters.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class RetrieveAccountPasswordCheckParameters {
    /** 帐号 */
    private String mAccount;
    /**
     * Passed second in the constructor, after the account; the value is kept as given with no
     * format check.
     */
    private String mIdentity;

    private Bundle mExtra;

    /**
     * Unlike the reset parameters, this class holds no password.
     */
    public RetrieveAccountPasswordCheckParameters(String account, String identity, Bundle extra) {
        mAccount = account;
        mIdentity = identity;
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

/*
 * Read-only holder for an account, an identity value, a password and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class ResetPasswordParameters {
    /** 帐号 */
    private String mAccount;
    private String mIdentity;
    /** 密码 */
    private String mPassword;

    private Bundle mExtra;

    /**
     * Parameters come as account, identity, password, extra. The assignment order inside differs
     * from that, but it has no effect because each field is set once.
     */
    public ResetPasswordParameters(String account, String identity, String password, Bundle extra) {
        mAccount = account;
        mIdentity = identity;
        mExtra = extra;
        mPassword = password;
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

    public String getPassword() {
        return mPassword;
    }
}

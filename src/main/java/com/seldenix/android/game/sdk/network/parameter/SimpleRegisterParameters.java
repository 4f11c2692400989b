/*
 * Read-only holder for an account name, its password and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

/**
 * 简单注册参数
 */
public class SimpleRegisterParameters {
    /** 帐号名称 */
    private String mAccount;
    /** 帐号密码 */
    private String mPassword;

    private Bundle mExtra;

    /**
     * The account comes before the password. Both are Strings, so swapping them at a call site
     * compiles silently.
     */
    public SimpleRegisterParameters(String account, String password, Bundle extra) {
        mAccount = account;
        mPassword = password;
        mExtra = extra;
    }

    public String getAccount() {
        return mAccount;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getPassword() {
        return mPassword;
    }
}

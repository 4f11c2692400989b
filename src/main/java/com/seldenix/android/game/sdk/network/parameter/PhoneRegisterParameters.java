/*
 * Read-only holder for a mobile number, a password, a verification code and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

/**
 * 手机注册 参数
 */

public class PhoneRegisterParameters {
    /** 手机号码 */
    private String mMobile;
    /** 密码 */
    private String mPassword;
    /** 验证码 */
    private String mCode;

    private Bundle mExtra;

    /**
     * Mobile, password and code are all Strings and must be passed in that order. Nothing here
     * checks them, so a swap compiles and carries through.
     */
    public PhoneRegisterParameters(String mobile, String password, String code, Bundle extra) {
        mMobile = mobile;
        mPassword = password;
        mCode = code;
        mExtra = extra;
    }

    public String getCode() {
        return mCode;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getPassword() {
        return mPassword;
    }
}

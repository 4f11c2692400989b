/*
 * Read-only holder for a phone number, a captcha type and an extra Bundle, all stored exactly as
 * the constructor receives them.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class DynamicCaptchaParameters {
    /** 电话号码 */
    private String mPhoneNumber;
    /** 动态验证码的类型
     *{@link DynamicCaptchaType}*/
    private int mType;

    private Bundle mExtra;

    public DynamicCaptchaParameters(String phone, int type, Bundle extra) {
        mPhoneNumber = phone;
        mType = type;
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public int getType() {
        return mType;
    }

    /**
     * Values meant for mType are 1 for Login and 2 for Register. The constructor accepts any int
     * without checking it against these.
     */
    public interface DynamicCaptchaType {
        int Login = 1;
        int Register = 2;
    }
}

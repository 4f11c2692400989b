/*
 * Read-only holder for a phone number, a dynamic captcha and an extra Bundle.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

public class LoginPhoneParameters {
    /** 手机号码 */
    private String mPhone;
    /** 验证码 */
    private String mDynamicCaptcha;

    private Bundle mExtra;

    /**
     * The phone comes first, then the captcha. Neither value is checked or trimmed here; both are
     * kept exactly as passed.
     */
    public LoginPhoneParameters(String phone, String dynamicCaptcha, Bundle extra) {
        mPhone = phone;
        mDynamicCaptcha = dynamicCaptcha;
        mExtra = extra;
    }

    public String getDynamicCaptcha() {
        return mDynamicCaptcha;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getPhone() {
        return mPhone;
    }
}

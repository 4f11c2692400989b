/*
 * Extends the base response with one int cool-down count, stored as given with no range check.
 */
package com.seldenix.android.game.sdk.network.bean;

/**
 * 获得动态验证码
 */
public class DynamicCaptchaBean extends BaseBean {
    private int mCoolDownSecond;

    public int getCoolDownSecond() {
        return mCoolDownSecond;
    }

    public void setCoolDownSecond(int coolDownSecond) {
        mCoolDownSecond = coolDownSecond;
    }
}

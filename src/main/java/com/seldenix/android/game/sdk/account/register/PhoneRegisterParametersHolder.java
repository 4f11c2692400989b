/*
 * Carries the mobile number, password and SMS code passed to onRegister.
 */
package com.seldenix.android.game.sdk.account.register;

public class PhoneRegisterParametersHolder {

    public String mMobile;
    public String mPassword;
    public String mCode;

}

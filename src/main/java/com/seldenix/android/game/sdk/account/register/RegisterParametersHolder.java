/*
 * Carries the account name and password passed to the registration listener.
 */
package com.seldenix.android.game.sdk.account.register;

public class RegisterParametersHolder {

    public String mUserName;
    public String mPassword;

}

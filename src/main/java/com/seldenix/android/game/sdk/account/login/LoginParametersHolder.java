/*
 * Mutable set of login inputs that NormalLogin fills and hands to its listener. Defaults are empty
 * strings, plain-text password true, LOGIN_TYPE_PASSWORD and LOGIN_FROM_UNKNOWN.
 */
package com.seldenix.android.game.sdk.account.login;

public class LoginParametersHolder {
  
  public String mUserId = "";
  public String mAccount = "";
  public String mPhoneNumber = "";
  public String mPassword = "";
  public String mLoginToken = "";
  public String mDynamicCaptcha = "";
  public boolean mPlainText = true;
  public int mLoginType = LoginType.LOGIN_TYPE_PASSWORD;
  public int mLoginFrom = LoginFrom.LOGIN_FROM_UNKNOWN;
  
}

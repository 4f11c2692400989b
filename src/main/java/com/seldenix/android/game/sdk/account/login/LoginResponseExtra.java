/*
 * Three public string fields with no initializers, so each is null until assigned.
 */
package com.seldenix.android.game.sdk.account.login;

public class LoginResponseExtra {
  public String mTimestamp;
  public String mAccessToken;
  public String mRealNameAuthentication;
}

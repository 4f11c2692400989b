/*
 * Login screen kinds; InternalAccountPreference saves them by ordinal, so their order matters.
 */
package com.seldenix.android.game.sdk.account.login;

public enum LoginViewType {
  NORMAL,
  PHONE,
  UNKNOWN;
}

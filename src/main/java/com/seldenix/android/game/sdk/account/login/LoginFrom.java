/*
 * Int codes recording where a login started: automatic or manual account login, the register
 * result view, automatic or manual phone login, QQ and WeChat. It also gives the Bundle key name
 * for such a code.
 */
package com.seldenix.android.game.sdk.account.login;

public interface LoginFrom {
  String BUNDLE_LOGIN_FROM_KEY = "bundle_login_from_key";
  int LOGIN_FROM_UNKNOWN = 0;
  int LOGIN_FROM_SDK_ACCOUNT_AUTO = 1;
  int LOGIN_FROM_SDK_ACCOUNT_VIEW = 2;
  int LOGIN_FROM_SDK_REGISTER_RESULT_VIEW = 3;
  int LOGIN_FROM_SDK_PHONE_AUTO = 4;
  int LOGIN_FROM_SDK_PHONE_VIEW = 5;
  int LOGIN_FROM_SDK_QQ = 6; // 腾讯QQ
  int LOGIN_FROM_SDK_WX = 7; //微信
}

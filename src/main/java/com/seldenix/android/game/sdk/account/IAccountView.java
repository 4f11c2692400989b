/*
 * Callbacks a presenter drives on the login screen: loading and account-switch dialog visibility,
 * login success or failure, registration results, captcha countdown text and retrieval outcomes.
 * It also exposes the host Activity and whether it is finishing.
 */
package com.seldenix.android.game.sdk.account;

import android.app.Activity;
import android.os.Bundle;

import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;

public interface IAccountView {
  Activity getActivity();

  void showLoading();

  void hideLoading();

  void hideChangeAccountDialog();

  void showChangeAccountDialog();

  /**
   * loginType takes a LoginType constant and loginFrom a LoginFrom constant.
   */
  void showLoginSuccessView(int loginType, int loginFrom, int errorCode,
      String message, UserEntity user);

  /**
   * loginFrom comes last here but second in showLoginSuccessView, so callers must not copy one
   * argument list onto the other.
   */
  void showLoginFailedView(int loginType, int errorCode, String message,
      int loginFrom);

  void showRegisterResultView(SimpleRegisterBean bean, Bundle bundle);

  void setRegisterView(String account, String password, Bundle bundle);

  void setDynamicCaptchaText(int second, int type);

  void updateCoolDownSecond(int second, int type);

  void setChangeAccountDialogText(String tip);

  boolean isActivityFinishing();

  void retrieveVerifyResponseSuccess(String account, String identity);

  void retrieveResetResponseSuccess(String userId);
}

package com.seldenix.android.game.sdk.account;

import android.app.Activity;
import android.os.Bundle;

import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;

/**
 * Screen operations that the account logic drives without touching views directly.
 */
public interface IAccountView {
  Activity getActivity();

  void showLoading();

  void hideLoading();

  void hideChangeAccountDialog();

  void showChangeAccountDialog();

  /**
   * LoginType takes a LoginType constant and loginFrom a LoginFrom constant.
   */
  void showLoginSuccessView(int action, int loginFrom, int LoginType,
      String targetUserId, UserEntity user);

  void showLoginFailedView(int action, int loginFrom, String error,
      int loginType);

  void showRegisterResultView(SimpleRegisterBean bean, Bundle bundle);

  void setRegisterView(String account, String password, Bundle bundle);

  void setDynamicCaptchaText(int actionState, int coolDownSecond);

  void updateCoolDownSecond(int actionState, int coolDownSecond);

  void setChangeAccountDialogText(String tip);

  boolean isActivityFinishing();

  void retrieveVerifyResponseSuccess(String account, String resetToken);

  void retrieveResetResponseSuccess(String account);
}

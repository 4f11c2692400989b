/*
 * Declares the account operations a login screen can ask for: login by token, password, phone,
 * WeChat or QQ; phone and quick registration; captcha requests; password reset; a retrieval check;
 * and cancellation. Each request method takes a Context, a parameters object and a UiDataListener
 * typed to the matching response bean. Each returns nothing, so a caller learns the outcome only
 * through that listener.
 */
package com.seldenix.android.game.sdk.account;

import android.content.Context;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.bean.DynamicCaptchaBean;
import com.seldenix.android.game.sdk.network.bean.LoginPasswordBean;
import com.seldenix.android.game.sdk.network.bean.LoginPhoneBean;
import com.seldenix.android.game.sdk.network.bean.LoginQQBean;
import com.seldenix.android.game.sdk.network.bean.LoginTokenBean;
import com.seldenix.android.game.sdk.network.bean.LoginWXBean;
import com.seldenix.android.game.sdk.network.bean.PhoneRegisterBean;
import com.seldenix.android.game.sdk.network.bean.RegisterRandBean;
import com.seldenix.android.game.sdk.network.bean.ResetPasswordBean;
import com.seldenix.android.game.sdk.network.bean.RetrieveAccountPasswordCheckBean;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPhoneParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginQQParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginTokenParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginWXParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.RegisterRandParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;

public interface IAccountBiz {
  void loginByToken(Context context, LoginTokenParameters parameters,
      UiDataListener<LoginTokenBean> uiDataListener);

  /**
   * The parameters argument is named user here and in registerRand and loginByPhone, but it is the
   * request's parameters object, not a UserEntity.
   */
  void loginByPassword(Context context, LoginPasswordParameters user,
      UiDataListener<LoginPasswordBean> uiDataListener);

  void phoneRegister(Context context, PhoneRegisterParameters parameters,
      UiDataListener<PhoneRegisterBean> uiDataListener);

  void dynamicCaptcha(Context context, DynamicCaptchaParameters parameters,
      UiDataListener<DynamicCaptchaBean> uiDataListener);

  void registerRand(Context context, RegisterRandParameters user,
      UiDataListener<RegisterRandBean> uiDataListener);

  void simpleRegister(Context context,
      SimpleRegisterParameters simpleRegisterParameters,
      UiDataListener<SimpleRegisterBean> uiDataListener);

  void loginByPhone(Context context, LoginPhoneParameters user,
      UiDataListener<LoginPhoneBean> uiDataListener);

  void resetPassword(Context context,
      ResetPasswordParameters resetPasswordParameters,
      UiDataListener<ResetPasswordBean> uiDataListener);

  void loginByWX(Context context, LoginWXParameters parameters,
      UiDataListener<LoginWXBean> uiDataListener);

  void loginByQQ(Context context, LoginQQParameters parameters,
      UiDataListener<LoginQQBean> uiDataListener);

  /**
   * Takes no argument, unlike cancelRequest, which narrows cancellation to one request type passed
   * as an int.
   */
  void cancelNetworkRequest();

  void cancelRequest(int requestType);

  /**
   * Its result bean differs from resetPassword's, so a caller handles the check and the reset
   * through separate listeners.
   */
  void retrieveAccountPasswordCheck(Context context,
      RetrieveAccountPasswordCheckParameters parameters,
      UiDataListener<RetrieveAccountPasswordCheckBean> uiDataListener);

}

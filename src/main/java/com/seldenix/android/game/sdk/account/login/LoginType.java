/*
 * Int codes for the login method, numbered from 1: password, phone, token, QQ and WeChat.
 */
package com.seldenix.android.game.sdk.account.login;

public interface LoginType {
  int LOGIN_TYPE_PASSWORD = 1;
  int LOGIN_TYPE_PHONE = 2;
  int LOGIN_TYPE_TOKEN = 3;
  int LOGIN_TYPE_QQ = 4; // qq登录
  int LOGIN_TYPE_WX = 5; //微信登录
}

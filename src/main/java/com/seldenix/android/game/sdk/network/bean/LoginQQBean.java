package com.seldenix.android.game.sdk.network.bean;

/**
 * QQ 登录
 */
public class LoginQQBean extends LoginBaseBean {
}

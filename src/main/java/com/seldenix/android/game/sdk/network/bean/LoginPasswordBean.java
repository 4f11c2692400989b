package com.seldenix.android.game.sdk.network.bean;

/**
 * 普通登录
 */
public class LoginPasswordBean extends LoginBaseBean {
}

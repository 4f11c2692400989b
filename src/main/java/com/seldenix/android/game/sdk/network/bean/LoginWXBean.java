package com.seldenix.android.game.sdk.network.bean;

/**
 * 微信 登录
 */
public class LoginWXBean extends LoginBaseBean {
}

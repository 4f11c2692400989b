package com.seldenix.android.game.sdk.network.bean;

/**
 * Token 登录
 */
public class LoginTokenBean extends LoginBaseBean {
}

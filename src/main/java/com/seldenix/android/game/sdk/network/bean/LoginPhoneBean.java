package com.seldenix.android.game.sdk.network.bean;

/**
 * Phone 登录
 */
public class LoginPhoneBean extends LoginBaseBean {
}

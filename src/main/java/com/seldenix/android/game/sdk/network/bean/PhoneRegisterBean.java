package com.seldenix.android.game.sdk.network.bean;

/**
 * 电话注册
 */
public class PhoneRegisterBean extends LoginBaseBean {
}

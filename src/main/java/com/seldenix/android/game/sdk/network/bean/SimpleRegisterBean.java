package com.seldenix.android.game.sdk.network.bean;

/**
 * 简单注册
 */
public class SimpleRegisterBean extends LoginBaseBean {
}

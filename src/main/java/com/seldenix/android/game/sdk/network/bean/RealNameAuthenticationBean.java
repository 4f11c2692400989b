package com.seldenix.android.game.sdk.network.bean;

/**
 * 实名认证
 */
public class RealNameAuthenticationBean extends BaseBean {
}

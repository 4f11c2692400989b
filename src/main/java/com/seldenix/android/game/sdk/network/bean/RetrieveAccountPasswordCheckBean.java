package com.seldenix.android.game.sdk.network.bean;

/**
 * 找回密码检查
 */
public class RetrieveAccountPasswordCheckBean extends BaseBean {
}

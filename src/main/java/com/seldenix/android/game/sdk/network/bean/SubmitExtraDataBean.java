package com.seldenix.android.game.sdk.network.bean;

/**
 *
 * 提交游戏数据
 */
public class SubmitExtraDataBean extends BaseBean {
}

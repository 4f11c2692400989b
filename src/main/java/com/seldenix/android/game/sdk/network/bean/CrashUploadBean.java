package com.seldenix.android.game.sdk.network.bean;

/**
 * 错误上传
 */
public class CrashUploadBean extends BaseBean {
}

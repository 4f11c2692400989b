package com.common.gamesdk.listener;

/**
 * Reports how SDK initialisation ended. Failures carry an error code and a message.
 */
public interface InitCallBackLister {

    /**
     * 初始化成功。
     */
    public abstract void onSuccess();

    /**
     * 初始化失败。
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    public abstract void onFailure(int code, String msg);
}

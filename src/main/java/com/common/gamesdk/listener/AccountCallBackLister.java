package com.common.gamesdk.listener;

/**
 * Account events (login, switch account, logout) reach the game here as one JSON string with the
 * keys eventType, statusCode, message and playerInfo.
 */
public interface AccountCallBackLister {

    /**
     * 账号事件回调
     *
     * @param jsonStr 事件JSON
     */
    public abstract void onAccountEventCallBack(String jsonStr);
}

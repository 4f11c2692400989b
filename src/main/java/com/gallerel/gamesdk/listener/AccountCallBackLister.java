package com.gallerel.gamesdk.listener;

/**
 * 登录、退出相关回调接口
 */
public interface AccountCallBackLister extends com.common.gamesdk.listener.AccountCallBackLister {

}

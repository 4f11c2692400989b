package com.gallerel.gamesdk.listener;

/**
 * 初始化回调
 */
public interface InitCallBackLister extends com.common.gamesdk.listener.InitCallBackLister {

}

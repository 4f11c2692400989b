package com.gallerel.gamesdk.listener;

/**
 * 退出游戏接口
 */
public interface ExitCallBackLister extends com.common.gamesdk.listener.ExitCallBackLister {
}

package com.gallerel.gamesdk.listener;

/**
 * 提交玩家信息回调
 */
public interface SubmitRoleCallBackListener extends com.common.gamesdk.listener.SubmitRoleCallBackListener {
}

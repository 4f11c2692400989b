package com.gallerel.gamesdk.listener;

/**
 * 支付回调接口
 */
public interface PurchaseCallBackListener extends com.common.gamesdk.listener.PurchaseCallBackListener {

}

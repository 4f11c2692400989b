package com.common.gamesdk.listener;

/**
 * Success and failure refer to launching payment. Cancel and complete report the top-up result,
 * and onOrderId passes order details.
 */
public interface PurchaseCallBackListener {

    /**
     * 支付唤起成功
     */
    public abstract void onSuccess();

    /**
     * 支付唤起失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public abstract void onFailure(int errorCode, String errorMsg);

    /**
     * 充值取消
     */
    public abstract void onCancel();

    /**
     * 充值完成
     */
    public abstract void onComplete();

    /**
     * 充值订单信息
     *
     * @param orderInfo 订单信息
     */
    public abstract void onOrderId(String orderInfo);

}

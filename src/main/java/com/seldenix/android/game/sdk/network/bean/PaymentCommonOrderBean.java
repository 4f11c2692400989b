/*
 * Order response carrying an order id, a pay-info string, a product amount and a money amount,
 * each held in a plain field behind its accessors.
 */
package com.seldenix.android.game.sdk.network.bean;

public class PaymentCommonOrderBean extends BaseBean {
    /**
     * Both amounts are longs that default to 0 and are stored without range or sign checks.
     */
    private long mProductMoney;

    private String mOrderID;

    private String mPayInfo;

    /**
     * Independent of mProductMoney: nothing relates the two, so setting one leaves the other at 0.
     */
    private long mMoney;

    public long getMoney() {
        return mMoney;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public String getPayInfo() {
        return mPayInfo;
    }

    public long getProductMoney() {
        return mProductMoney;
    }

    public void setMoney(long money) {
        mMoney = money;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    public void setPayInfo(String payInfo) {
        mPayInfo = payInfo;
    }


    public void setProductMoney(long productMoney) {
        mProductMoney = productMoney;
    }
}

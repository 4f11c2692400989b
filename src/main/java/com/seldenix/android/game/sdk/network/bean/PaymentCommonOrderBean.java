package com.seldenix.android.game.sdk.network.bean;

public class PaymentCommonOrderBean extends BaseBean {
    /**
     * Both amounts are longs that default to 0 and are stored without range or sign checks; the
     * paramInt setters take long values.
     */
    private long mProductMoney;

    private String mOrderID;

    private String mPayInfo;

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

    public void setMoney(long paramInt) {
        mMoney = paramInt;
    }

    public void setOrderID(String paramString) {
        mOrderID = paramString;
    }

    public void setPayInfo(String paramString) {
        mPayInfo = paramString;
    }


    public void setProductMoney(long paramInt) {
        mProductMoney = paramInt;
    }
}

/*
 * WeChat order response with the same four order fields as PaymentCommonOrderBean plus a URL and a
 * param string. It extends BaseBean directly rather than that class, so code handling both order
 * kinds must treat them as separate types.
 */
package com.seldenix.android.game.sdk.network.bean;

public class PaymentWeChatOrderBean extends BaseBean {
    private long mProductMoney;

    private String mOrderID;

    private String mPayInfo;
    private String mUrl;

    private String mPara;

    private long mMoney;

    public long getMoney() {
        return mMoney;
    }

    /**
     * Named getOrderId here while the setter is setOrderID, unlike the getOrderID in
     * PaymentCommonOrderBean.
     */
    public String getOrderId() {
        return mOrderID;
    }

    /**
     * Backed by mPara and set through setParam.
     */
    public String getParam() {
        return mPara;
    }

    public String getPayInfo() {
        return mPayInfo;
    }

    public long getProductMoney() {
        return mProductMoney;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMoney(long money) {
        mMoney = money;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    public void setParam(String param) {
        mPara = param;
    }

    public void setPayInfo(String payInfo) {
        mPayInfo = payInfo;
    }

    public void setProductMoney(long productMoney) {
        mProductMoney = productMoney;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}

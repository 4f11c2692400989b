/*
 * Login result shared by the password, phone, QQ, token, WeChat and both register beans. It holds
 * the user id, token, account, avatar, nickname, a real-name value and a list of disabled payment
 * types. Most members are plain accessors.
 */
package com.seldenix.android.game.sdk.network.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginBaseBean extends BaseBean {
    private String mUserId;
    private String mToken;
    private String mAccount;
    private String mAvatar;
    private String mRealNameAuthentication;
    private String mNickName;
    /**
     * Created with the bean, so addDisablePaymentType never meets a null list. Duplicates are kept
     * in insertion order.
     */
    private List<Integer> mOffPaymentTypes = new ArrayList<Integer>();

    public String getAccount() {
        return mAccount;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getRealNameAuthentication() {
        return mRealNameAuthentication;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setRealNameAuthentication(String realNameAuthentication) {
        // Null or empty input is stored as "", so after this setter runs the getter never returns
        // null. Before any call, the field is still null.
        mRealNameAuthentication = TextUtils.isEmpty(realNameAuthentication) ? "" : realNameAuthentication;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void addDisablePaymentType(Integer paymentType) {
        mOffPaymentTypes.add(paymentType);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter this bean.
     */
    public List<Integer> getDisablePaymentType() {
        return mOffPaymentTypes;
    }
}

/*
 * Plain mutable holder of the user id and name for a password reset; both read null until set,
 * with no checks on the values.
 */
package com.seldenix.android.game.sdk.network.bean;

/**
 * 重置密码
 */
public class ResetPasswordBean extends BaseBean {
    private String mUserId;

    private String mUserName;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}

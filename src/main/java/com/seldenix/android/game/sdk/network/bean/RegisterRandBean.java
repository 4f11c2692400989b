/*
 * Plain mutable holder of a generated user name and password beside the inherited BaseBean fields;
 * both read null until set.
 */
package com.seldenix.android.game.sdk.network.bean;

/**
 * 随机注册账号
 */
public class RegisterRandBean extends BaseBean {
    private String mUserName;

    private String mPassword;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}

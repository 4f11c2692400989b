/*
 * Holds one account. The four serialized fields are filled through their JSON names; loginState
 * and userName are changed afterwards through the setters. The other string fields start as "", so
 * unlike userName they are never null before anything fills them.
 */
package com.common.gamesdk.module.bean;

import com.common.gamesdk.common.utils_base.proguard.ProguardObject;
import com.google.gson.annotations.SerializedName;

/**
 * The account the login endpoint returns in "data". userName stays null when the server sends
 * none, so AccountManager can fall back to the user id.
 */
public class AccountBean extends ProguardObject {
    @SerializedName("user_id")
    private String userID = "";
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_token")
    private String userToken = "";
    @SerializedName("extend")
    private String extend = "";
    /**
     * Not mapped to any JSON key, so it stays false until setLoginState is called.
     */
    private boolean loginState;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getExtend() {
        return extend;
    }

    public boolean getLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    @Override
    public String toString() {
        return "AccountBean{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", userToken='" + userToken + '\'' +
                ", extend='" + extend + '\'' +
                ", loginState=" + loginState +
                '}';
    }
}

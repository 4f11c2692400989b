/*
 * Mutable pair of user id and token, both starting empty, held by UserEntity as its CP user.
 * setUserId returns this for chaining, and setToken returns void.
 */
package com.seldenix.android.game.sdk.account;

public class UserSubEntity {
    private String mUserId = "";
    private String mToken = "";
    
    public UserSubEntity() {
    }
    
    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public UserSubEntity setUserId(String userId) {
        mUserId = userId;
        return this;
    }
}

/*
 * Mutable holder for one user's identity and session data: ids, account, phone, nickname,
 * password, login token, avatar, login time, a nested UserSubEntity, and int codes for user type
 * and account type. String fields start empty rather than null, user type starts at
 * USER_TYPE_TEMP, account type at ACCOUNT_TYPE_NULL, and the nested entity starts null. Only
 * setAccount, setCpUser and setUserId return this for chaining; the other setters return void.
 */
package com.seldenix.android.game.sdk.account;

import android.text.TextUtils;

public class UserEntity {
    public static final int USER_TYPE_TEMP = 0;
    public static final int USER_TYPE_REGISTED = 1;
    public static final int ACCOUNT_TYPE_NULL = 0;
    public static final int ACCOUNT_TYPE_DEFAULT = 1;
    public static final int ACCOUNT_TYPE_PHONE = 2;
    private String mUserId = "";

    private String mPhone = "";

    private String mAccount = "";

    private String mNickName = "";

    private String mPassword = "";

    private String mLoginToken = "";

    private UserSubEntity mCpUser;

    private String mAvatar = "";

    private long mLoginTime = 0;

    private int mUserType = USER_TYPE_TEMP;

    private int mAccountType = ACCOUNT_TYPE_NULL;

    public UserEntity() {
    }

    public String getAccount() {
        return mAccount;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public UserSubEntity getCpUser() {
        return mCpUser;
    }

    /**
     * Returns the first of account, nickname and user id that is neither null nor empty. For
     * example, a null account with nickname player1 gives player1. If all three are empty, it
     * returns mUserId unchanged.
     */
    public String getDisplayAccount() {
        if (!TextUtils.isEmpty(mAccount)) {
            return mAccount;
        } else if (!TextUtils.isEmpty(mNickName)) {
            return mNickName;
        } else {
            return mUserId;
        }
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        mLoginToken = loginToken;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a phone set to null also counts as none.
     */
    public boolean hasPhone() {
        return !TextUtils.isEmpty(mPhone);
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public UserEntity setAccount(String account) {
        mAccount = account;
        return this;
    }

    public UserEntity setCpUser(UserSubEntity cpUser) {
        mCpUser = cpUser;
        return this;
    }

    public UserEntity setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    /**
     * Only uid, account and login time are printed, so password and token stay out of any log that
     * uses this.
     */
    public String toString() {
        final StringBuilder strBuff = new StringBuilder();

        strBuff.append("uid->");
        strBuff.append(mUserId);
        strBuff.append(",account->");
        strBuff.append(mAccount);
        strBuff.append(",time->");
        strBuff.append(mLoginTime);

        return strBuff.toString();
    }

}

/*
 * Carries a uid, a token and a long time value passed between uids. Each is stored as given, and
 * the class attaches no unit or check to the time.
 */
package com.seldenix.android.game.sdk.network.bean;

/**
 * 不同uid互传
 */
public class SwitchUidBean extends BaseBean{
    private String mUid;
    private long mTime;
    private String mToken;

    public long getTime() {
        return mTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}

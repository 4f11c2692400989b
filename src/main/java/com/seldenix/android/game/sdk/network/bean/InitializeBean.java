package com.seldenix.android.game.sdk.network.bean;

/**
 * Strings are stored as received. Unlike LoginBaseBean's real-name field, null stays null and is
 * not turned into an empty string.
 */
public class InitializeBean extends BaseBean {
    private String mThirdLogin;
    private String mNotice;
    private String mNoticeUrl;
    private String mMember_center_url;

    public String getNotice() {
        return mNotice;
    }

    public String getNoticeUrl() {
        return mNoticeUrl;
    }

    public String getThirdLogin() {
        return mThirdLogin;
    }

    public void setNotice(String paramString) {
        mNotice = paramString;
    }

    public void setNoticeUrl(String paramString) {
        mNoticeUrl = paramString;
    }

    public void setThirdLogin(String paramString) {
        mThirdLogin = paramString;
    }
}

/*
 * Initialization response that adds a third-login value, a notice text and a notice URL, all
 * strings stored and returned as given. Each getter returns null until its setter runs.
 */
package com.seldenix.android.game.sdk.network.bean;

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

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void setNoticeUrl(String noticeUrl) {
        mNoticeUrl = noticeUrl;
    }

    public void setThirdLogin(String thirdLogin) {
        mThirdLogin = thirdLogin;
    }
}

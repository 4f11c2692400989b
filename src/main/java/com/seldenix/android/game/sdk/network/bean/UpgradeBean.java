/*
 * Upgrade response with a name, version code, content text, download URL, forced value and add
 * time, each stored as given.
 */
package com.seldenix.android.game.sdk.network.bean;

public class UpgradeBean extends BaseBean {
    private String mName;
    /**
     * Hides BaseBean's private mCode. The getCode and setCode overrides use this field instead, so
     * BaseBean's own code stays 0 and even a BaseBean reference reads the upgrade code.
     */
    private int mCode;
    private String mContent;
    private String mDownloadUrl;
    /**
     * Kept as a raw string; this class does not interpret it as a flag.
     */
    private String mForced;
    private long mAddTime;

    public long getAddTime() {
        return mAddTime;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    public String getContent() {
        return mContent;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getForced() {
        return mForced;
    }

    public String getName() {
        return mName;
    }

    public void setAddTime(long addTime) {
        mAddTime = addTime;
    }

    @Override
    public void setCode(int code) {
        mCode = code;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setForced(String forced) {
        mForced = forced;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        // Quotes name, content and add time but not the URL or forced value; null fields print as
        // "null".
        return "UpgradeBean{mName='" + mName + '\'' + ", mCode=" + mCode + ", mContent='" + mContent + '\'' + ", mDownloadUrl=" + mDownloadUrl + ", mForced=" + mForced + ", mAddTime='" + mAddTime + '\'' + '}';
    }
}

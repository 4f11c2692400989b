/*
 * Holds the settings the SDK is started with: merchant and app identifiers, keys, game and server
 * identity, API and web URLs, screen orientation, an auto-rotate flag, the environment and a
 * version code. Callers create it with the no-argument constructor, which fills non-null defaults,
 * and then adjust fields through setters. writeToParcel and the Parcel constructor pass it between
 * components by writing and reading the fields in one fixed order. That order differs from the
 * declaration order and must match on both sides.
 */
package com.seldenix.android.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

public class InitializeParameters implements Parcelable {

    /**
     * Defaults are numeric ids 0, strings empty, landscape orientation, the release domain and
     * version code 1. mSensor is set from the landscape constant, whose value 0 makes
     * getOrientationSensor return false.
     */
    public InitializeParameters() {
        mMerchantId = 0;
        mAppId = 0;
        mAppKey = "";
        mAccessKey = "";
        mAccessSecret = "";
        mGameId = 0;
        mGameName = "";
        mServerId = 0;
        mServerName = "";
        mApiUrl = "";
        mWebUrl = "";
        mOrientation = SDK_ORIENTATION_LANDSCAPE;
        mSensor = SDK_ORIENTATION_LANDSCAPE;
        mDomain = SDK_DOMAIN_RELEASE;
        mVersionCode = 1;
    }

    /**
     * 商户编号
     */
    private int mMerchantId;
    /**
     * 应用编号
     */
    private int mAppId;
    /**
     * 应用密钥
     */
    private String mAppKey;
    /**
     * 主渠道标识
     */
    private String mAccessKey;
    /**
     * 渠道密钥
     */
    private String mAccessSecret;
    /**
     * SDK 环境
     */
    private int mDomain;
    /**
     * SDK API 地址
     */
    private String mApiUrl;
    /**
     * SDK Web 地址
     */
    private String mWebUrl;
    /**
     * 游戏名称
     */
    private String mGameName;
    /**
     * 游戏编号
     */
    private int mGameId;
    /**
     * 服务器名称
     */
    private String mServerName;
    /**
     * 服务器编号
     */
    private int mServerId;
    /**
     * 横竖屏
     */
    private int mOrientation;
    /**
     * 是否适配 360 度自动旋转
     */
    private int mSensor;

    /**
     * SDK 版本代码
     */
    private int mVersionCode = 1;

    /**
     * Values for mDomain; setDomain accepts any int, so nothing limits the field to these two.
     */
    public static final int SDK_DOMAIN_RELEASE = 0;
    public static final int SDK_DOMAIN_DEBUG = 1;

    /**
     * Values for mOrientation; setOrientation likewise stores any int without a check.
     */
    public static final int SDK_ORIENTATION_LANDSCAPE = 0;
    public static final int SDK_ORIENTATION_PORTRAIT = 1;

    /**
     * Reads values in the same order writeToParcel writes them, with mVersionCode just before the
     * two URL strings at the end; changing one side alone misaligns every later field.
     */
    protected InitializeParameters(Parcel in) {
        mMerchantId = in.readInt();
        mAppId = in.readInt();
        mAppKey = in.readString();
        mAccessKey = in.readString();
        mAccessSecret = in.readString();
        mGameId = in.readInt();
        mGameName = in.readString();
        mServerId = in.readInt();
        mServerName = in.readString();
        mOrientation = in.readInt();
        mSensor = in.readInt();
        mDomain = in.readInt();
        mVersionCode = in.readInt();
        mApiUrl = in.readString();
        mWebUrl = in.readString();
    }

    public static final Creator<InitializeParameters> CREATOR = new Creator<InitializeParameters>() {
        @Override
        public InitializeParameters createFromParcel(Parcel in) {
            return new InitializeParameters(in);
        }

        @Override
        public InitializeParameters[] newArray(int size) {
            return new InitializeParameters[size];
        }
    };

    public String getAccessKey() {
        return mAccessKey;
    }

    public String getAccessSecret() {
        return mAccessSecret;
    }

    public String getApiUrl() {
        return mApiUrl;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getDomain() {
        return mDomain;
    }

    public int getGameId() {
        return mGameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public int getMerchantId() {
        return mMerchantId;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Treats any nonzero stored value as true: 1 gives true and 0 gives false.
     */
    public boolean getOrientationSensor() {
        return mSensor != 0;
    }

    public int getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setAccessKey(String accessKey) {
        mAccessKey = accessKey;
    }

    public void setAccessSecret(String accessSecret) {
        mAccessSecret = accessSecret;
    }

    public void setApiUrl(String apiUrl) {
        mApiUrl = apiUrl;
    }

    /**
     * 设置应用编号
     *
     * @param appId 数字
     */
    @Deprecated
    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setDomain(int domain) {
        mDomain = domain;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public void setMerchantId(int merchantId) {
        mMerchantId = merchantId;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Stores the flag as 1 or 0 so it can be written to the parcel with writeInt.
     */
    public void setOrientationSensor(boolean sensor) {
        mSensor = sensor ? 1 : 0;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    /**
     * Replaces the default of 1 set by both the field initializer and the constructor.
     */
    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is merchant id, app id, app key, access key, access secret, game id, game
        // name, server id, server name, orientation, sensor, domain, version code, API URL, then
        // web URL; the Parcel constructor mirrors it.
        dest.writeInt(mMerchantId);
        dest.writeInt(mAppId);
        dest.writeString(mAppKey);
        dest.writeString(mAccessKey);
        dest.writeString(mAccessSecret);
        dest.writeInt(mGameId);
        dest.writeString(mGameName);
        dest.writeInt(mServerId);
        dest.writeString(mServerName);
        dest.writeInt(mOrientation);
        dest.writeInt(mSensor);
        dest.writeInt(mDomain);
        dest.writeInt(mVersionCode);
        dest.writeString(mApiUrl);
        dest.writeString(mWebUrl);
    }
}

/*
 * Supplies InitManager.initSdk with file names, directory names, a config version and the app
 * keys; each getter swaps a null field for a built-in default, so an unset config still yields a
 * value from every getter.
 */
package com.common.gamesdk.module.bean;

/**
 * 模块初始化入参
 */
public final class SdkConfig {
    /**
     * SDK配置文件的文件名
     */
    private String configFileName;
    /**
     * 项目sdk配置文件的文件名
     */
    private String infoFileName;
    private String cacheDirName;
    private String channelDirName;

    private String configVersion;
    private String appKey;
    private String secretKey;

    public final String getConfigFileName() {
        // Only null falls back to the default; an empty string set through the setter is returned
        // as is and passed on to the config loader.
        return configFileName == null ? "CommonSDKConfig.json" : configFileName;
    }

    public final void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public final String getInfoFileName() {
        return infoFileName == null ? "CommonSDKInfo.json" : infoFileName;
    }

    public final void setInfoFileName(String infoFileName) {
        this.infoFileName = infoFileName;
    }

    public final String getCacheDirName() {
        // initSdk also passes this value to UtilsConfig.setUA, so changing the cache directory
        // name changes that value too.
        return cacheDirName == null ? "CommonSDK" : cacheDirName;
    }

    public final void setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
    }

    public final String getChannelDirName() {
        return channelDirName == null ? "xsdk_channel" : channelDirName;
    }

    public final void setChannelDirName(String channelDirName) {
        this.channelDirName = channelDirName;
    }

    public final String getConfigVersion() {
        return configVersion == null ? "3" : configVersion;
    }

    public final void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public final String getAppKey() {
        // When unset this returns the literal default text, never null; nothing in this class
        // checks that a real key was supplied.
        return appKey == null ? "YOUR_APP_KEY" : appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getSecretKey() {
        return secretKey == null ? "YOUR_SECRET_KEY" : secretKey;
    }

    public final void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

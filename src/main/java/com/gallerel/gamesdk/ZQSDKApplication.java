/*
 * Application subclass that gives the base SDK its settings: config and info JSON file names,
 * cache and channel directory names, and a config version string.
 */
package com.gallerel.gamesdk;

import android.content.Context;

import com.common.gamesdk.BaseSdkApplication;
import com.common.gamesdk.module.bean.SdkConfig;

public class ZQSDKApplication extends BaseSdkApplication {
    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected final SdkConfig createModuleConfig() {
        SdkConfig channelConfig = new SdkConfig();
        channelConfig.setConfigFileName("ZQSDKConfig.json");
        channelConfig.setInfoFileName("ZQSDKInfo.json");
        channelConfig.setCacheDirName("ZQSDK");
        channelConfig.setConfigVersion("62");
        channelConfig.setChannelDirName("xsdk_channel");
        return channelConfig;
    }
}

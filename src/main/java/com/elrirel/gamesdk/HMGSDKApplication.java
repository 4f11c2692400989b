/*
 * Sets up the base SDK application for this package. createModuleConfig fills one SdkConfig with
 * the file names, cache and channel directory names, config version and keys. attachBaseContext
 * and onCreate only call the base class.
 */
package com.elrirel.gamesdk;

import android.content.Context;

import com.common.gamesdk.BaseSdkApplication;
import com.common.gamesdk.module.bean.SdkConfig;

public class HMGSDKApplication extends BaseSdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    final protected SdkConfig createModuleConfig() {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setConfigFileName("SDKConfig.json");
        sdkConfig.setInfoFileName("SDKInfo.json");
        sdkConfig.setCacheDirName("HMGSDK");
        sdkConfig.setConfigVersion("1");
        sdkConfig.setChannelDirName("xsdk_channel");
        sdkConfig.setAppKey("YOUR_APP_KEY");
        sdkConfig.setSecretKey("YOUR_SECRET_KEY");

        return sdkConfig;
    }


}

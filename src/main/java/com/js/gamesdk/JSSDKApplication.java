/*
 * Application subclass that hands the base SDK application a fixed module configuration. Its two
 * lifecycle overrides only call the superclass. createModuleConfig returns a new SdkConfig filled
 * with constant file and directory names and a version string.
 */
package com.js.gamesdk;

import android.content.Context;

import com.common.gamesdk.BaseSdkApplication;
import com.common.gamesdk.module.bean.SdkConfig;

public class JSSDKApplication extends BaseSdkApplication {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected final SdkConfig createModuleConfig() {
		SdkConfig sdkConfig = new SdkConfig();
		sdkConfig.setConfigFileName("JSSDKConfig.json");
		sdkConfig.setInfoFileName("JSSDKInfo.json");
		sdkConfig.setCacheDirName("JSSDK");
		sdkConfig.setConfigVersion("3800");
		sdkConfig.setChannelDirName("xsdk_channel");
		return sdkConfig;
	}

}

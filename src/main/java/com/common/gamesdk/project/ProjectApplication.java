/*
 * Application entry point that starts the SDK with a module configuration before the channel
 * application base class attaches its context.
 */
package com.common.gamesdk.project;

import android.content.Context;

import com.common.gamesdk.channel.application.ChannelApplication;
import com.common.gamesdk.module.bean.SdkConfig;
import com.common.gamesdk.module.init.InitManager;

public class ProjectApplication extends ChannelApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // initSdk runs before super.attachBaseContext, so the SDK is set up before the channel
        // base class does its own attach work.
        InitManager.getInstance().initSdk(this, base, createModuleConfig());
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 创建模块配置,子类可重写
     */
    protected SdkConfig createModuleConfig() {
        return new SdkConfig();
    }

}

/*
 * Application entry point: it gives the base SDK application its configuration, publishes itself
 * through ApplicationHelper before onCreate, and starts the X5 web engine with listeners that take
 * no action.
 */
package com.seldenix.android.game.h5;

import android.content.Context;
import android.content.res.Configuration;

import com.common.gamesdk.BaseSdkApplication;
import com.common.gamesdk.module.bean.SdkConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class H5Application extends BaseSdkApplication {

    private static final String TAG = "H5Application";

    /**
     * Returns a new SdkConfig with the config and info file names, cache and channel folder names
     * and config version for the base class.
     */
    @Override
    protected SdkConfig createModuleConfig() {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setConfigFileName("SDKConfig.json");
        sdkConfig.setInfoFileName("SDKInfo.json");
        sdkConfig.setCacheDirName("HMGSDK");
        sdkConfig.setConfigVersion("62");
        sdkConfig.setChannelDirName("xsdk_channel");

        return sdkConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both callbacks are empty, so the result of X5 initialization, including whether the X5
        // kernel loaded, is ignored.
        QbSdk.PreInitCallback preInitCb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Kernel) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        TbsListener tbsListener = new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {

            }
        };
        // The listener is registered before initX5Environment so it is already set when
        // initialization runs.
        QbSdk.setTbsListener(tbsListener);
        QbSdk.initX5Environment(getApplicationContext(), preInitCb);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 内存低的时候调用
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 程序终止
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * 内存清理
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before any ContentProvider and before onCreate, so code that runs
        // early can already reach the Application through ApplicationHelper.
        super.attachBaseContext(base);

        // Set the application here, even earlier than onCreate().
        ApplicationHelper.getInstance().setApplication(this);
    }

}

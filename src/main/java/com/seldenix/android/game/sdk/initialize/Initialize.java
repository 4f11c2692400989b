/*
 * Starts the SDK from a host activity. The constructor stores the activity and its application
 * context, loads the native library, creates the device-cache and server-timestamp singletons,
 * then checks permissions. On KitKat or later with self-check support, initialization waits for
 * the permission flow's done signal; otherwise it continues at once. initProxy makes sure init
 * runs on the main thread. There init reads screen metrics, then starts a worker thread that
 * caches device details, requests the server timestamp and marks the SDK initialized. Completion
 * goes back to the main thread through UIHandler, which turns it into an EventBus success event.
 */
package com.seldenix.android.game.sdk.initialize;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.permission.PermissionListener;
import com.seldenix.android.game.state.ActivityHolder;
import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.state.DeviceInfoCache;
import com.seldenix.android.game.state.PlatformCode;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.helper.ServerTimestampHelper;
import com.seldenix.android.game.sdk.helper.UpgradeHelper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.permissions.PermissionsDispatcherHelper;
import com.seldenix.android.game.sdk.permissions.target.NecessaryPermissionsTarget;
import com.seldenix.android.game.util.Hardware;
import com.seldenix.android.storm.soloader.SoLoader;
import com.seldenix.socialsdk.SocialSdk;
import com.seldenix.socialsdk.model.SocialSdkConfig;

import java.util.Arrays;

/**
 *
 *     ClassName: Initialize
 *     Description: SDK的初始化
 */
public class Initialize {

    /**
     * Message codes read by handleUIMessage; each one maps to a separate SDK event.
     */
    private static final int FLAG_INIT_FAILED = 1;
    private static final int FLAG_INIT_COMPLETE = 2;

    private static final String TAG = "Initialize";

    // UI消息handler引用
    private UIHandler mUiHandler;

    public Initialize(Activity activity) {
        // The activity and application context are stored before any other step in the constructor
        // runs.
        ActivityHolder.getInstance().setActivity(activity);
        AppContext.getInstance().setContext(activity.getApplicationContext());
        // 初始化 applicationContext
        if (ModuleManager.getApplicationContext() == null) {
            // Set only when empty, so an application context registered earlier is kept.
            ModuleManager.setApplicationContext(activity.getApplicationContext());
        }


        // Created before any path can post completion; it binds to the main looper whichever
        // thread builds it.
        mUiHandler = new UIHandler(this);

        SoLoader.loadLibrary("storm-jni");

        // Called only to create the singleton; the return value is discarded.
        DeviceInfoCache.getInstance();

        // 获取服务端时间戳
        ServerTimestampHelper.getInstance();

        // 检查权限
        checkPermissions(activity);
    }

    //检查权限
    private void checkPermissions(final Activity activity) {
        if(ConfigWrapper.getInstance().debugging())
            Log.i(TAG,"#* II: checkPermissions");

        // 请求必要权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The runtime permission flow is used only on KitKat or later and only when the helper
            // reports self-checks are available; granted and denied callbacks just log, and
            // initialization continues only from onDoneSignal.
            if (PermissionsDispatcherHelper.hasCheckSelfPermission()) {
                PermissionsDispatcherHelper.getNecessaryPermissionsWithCheck(activity, new NecessaryPermissionsTarget(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String... permissions) {
                        if(ConfigWrapper.getInstance().debugging())
                            Log.i(TAG,"#* II: Necessary Permissions Granted: " +  Arrays.toString(permissions));
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        if(ConfigWrapper.getInstance().debugging())
                            Log.e(TAG,"#* EE: Necessary Permissions Denied: " +  Arrays.toString(permissions));
                    }

                    @Override
                    public void onDoneSignal() {
                        if(ConfigWrapper.getInstance().debugging())
                            Log.i(TAG,"#* II: CheckPermissions Done: Call init proxy");
                        initProxy(activity);
                    }
                }));
                // Returning here leaves the permission callback as the only path to initProxy on
                // this branch.
                return;
            }else{
                if(ConfigWrapper.getInstance().debugging())
                    Log.i(TAG, "#* II: don't hasCheckSelfPermission");
            }
        } else {
            if(ConfigWrapper.getInstance().debugging())
                Log.i(TAG,"#* II: skip");
        }

        // Reached on older systems or without self-check support, where initialization starts
        // straight away.
        initProxy(activity);
    }


    // UI消息处理
    private void handleUIMessage(Message msg) {
        // For FLAG_INIT_FAILED, arg1 carries the error code and obj the message string passed with
        // the failure event.
        switch (msg.what) {
            case FLAG_INIT_FAILED: // 初始化失败
                String error = (String) msg.obj;
                EventBus.getInstance().post(SDKEventKey.ON_INIT_FAILED, msg.arg1, error);
                break;
            case FLAG_INIT_COMPLETE: // 初始化完成
                EventBus.getInstance().post(SDKEventKey.ON_INIT_SUCCESS, "初始化成功");
                break;
            default:
                break;
        }
    }

    private void init(final Activity activity) {
        // Screen metrics are read here, on the calling main thread, before the worker thread is
        // started.
        initDisplayInfo(activity);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // 缓存常驻机器信息到内存中
                DeviceInfoCache.getInstance().putCached(6, PlatformCode.getPlatformCode(activity));
                DeviceInfoCache.getInstance().putCached(8, Hardware.getDeviceModel());
                DeviceInfoCache.getInstance().putCached(10, Hardware.getWifiMacAddress(activity));
                // The SDK version number is converted to text before it is cached.
                DeviceInfoCache.getInstance().putCached(12, Hardware.getSDKVersion() + "");
                DeviceInfoCache.getInstance().putCached(13, Hardware.getOSVersion());

                // 请求远程服务器时间戳
                ServerTimestampHelper.getInstance().requestServerTimestamp();

                // 处理初始化完成
                initFinish(activity);

                if(ConfigWrapper.getInstance().debugging())
                    Log.i(TAG,"#* II: initialize thread finished");

            }
        };
        // Device caching, the timestamp request and initFinish all run on this new thread, so init
        // returns before initialization is complete.
        Thread thread = new Thread(r);
        thread.start();
    }

    // 获取屏幕信息
    private void initDisplayInfo(Context context) {
        // An activity supplies the default display's metrics through its window manager; any other
        // context falls back to its resources' metrics. In both branches the width goes under key
        // 90 and the height under key 91.
        if(context instanceof  Activity){
            WindowManager wm = ( (Activity) context).getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            DeviceInfoCache.getInstance().putCached(90, metrics.widthPixels+"");
            DeviceInfoCache.getInstance().putCached(91, metrics.heightPixels+"");
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            DeviceInfoCache.getInstance().putCached(90, metrics.widthPixels+"");
            DeviceInfoCache.getInstance().putCached(91, metrics.heightPixels+"");
        }
    }

    // 初始化完成
    private void initFinish(Activity activity) {
        // The module state is set before the message is queued, so main-thread handlers of the
        // success event find it already updated.
        ModuleManager.setInitialized(2);
        // 通知UI
        Message message = mUiHandler.obtainMessage(FLAG_INIT_COMPLETE);
        mUiHandler.sendMessage(message);
        // The upgrade lookup starts after the completion message is queued, still on the worker
        // thread.
        UpgradeHelper.getInstance().getLastApkInfo(activity);
    }

    private void initProxy(final Activity activity){
        if(ConfigWrapper.getInstance().debugging())
            Log.i(TAG,"#* II: init proxy");

        // 确定主线程
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            init(activity);
        } else {
            ModuleManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    init(activity);
                }
            });
        }
    }

    private void initThirdLogin(Activity activity, String qqAppID, String wxAppID) {
        // SocialSdk is set up only when at least one of the two IDs is non-empty; debug mode is on
        // only when the configured domain equals DOMAIN_DEBUG.
        if(!TextUtils.isEmpty(qqAppID) || !TextUtils.isEmpty(wxAppID)) {
            SocialSdk.init(new SocialSdkConfig(activity)
                    .qq(qqAppID)
                    .wechat(wxAppID)
                    .setDebug(ConfigWrapper.getInstance().getDomain() == ConfigWrapper.DOMAIN_DEBUG));
        }
    }

    /**
     * Static nested handler bound to the main looper, so handleMessage always runs on the main
     * thread; it reaches its owner through an explicit field.
     */
    private static class UIHandler extends Handler {

        private Initialize mOwner = null;

        public UIHandler(Initialize owner) {
            super(Looper.getMainLooper());
            this.mOwner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no owner set, the message is dropped.
            if (mOwner != null){
                mOwner.handleUIMessage(msg);
            }
        }
    }
}

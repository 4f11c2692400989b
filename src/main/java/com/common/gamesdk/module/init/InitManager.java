/*
 * Starts the SDK in two stages. Static initSdk stores the application context and loads SdkCache,
 * logging, the user agent and the SDK, channel and project configs. Instance init moves to the
 * main thread, where it starts a worker thread that runs SpCache setup, custom API URLs and time
 * sync, then posts a message whose main-looper handler sends the init request. On success a notice
 * dialog may open, the SDK is marked initialized and the callback fires; the activity, the
 * callbacks and the flag live in fields shared by these steps.
 */
package com.common.gamesdk.module.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.gamesdk.common.base.config.UtilsConfig;
import com.common.gamesdk.common.cache.GameConfigCache;
import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.cache.SdkInfoCache;
import com.common.gamesdk.common.cache.SpCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.net.RequestClient;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.common.gamesdk.common.utils_base.parse.channel.ChannelLoader;
import com.common.gamesdk.common.utils_base.parse.project.ProjectLoader;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.StringUtils;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.bean.InitBean;
import com.common.gamesdk.module.bean.SdkConfig;
import com.common.gamesdk.module.time.TimeSyncManager;
import com.common.gamesdk.view.H5WebDialogFragment;
import com.seldenix.android.game.state.AppContext;

/**
 * @描述 初始化管理
 */
public class InitManager {
    private static final String TAG = "InitManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built object to
     * another thread.
     */
    private static volatile InitManager instance;
    private boolean initialized = false;
    private Activity activity;
    private ResultCallback initCallback;
    //用于内部使用，保证在主线程中回调
    private InitHandler handler = new InitHandler(this);
    private static final int MSG_START = 1;
    private static final int MSG_REQUEST_INIT = 2;
    /**
     * Package-visible notice-dialog callback; the dialog reads this field when it is shown, so a
     * later init call replaces the callback for any dialog not yet shown.
     */
    ResultCallback listener;

    public InitManager() {
        //初始化时间
        TimeSyncManager.getInstance();
    }

    /**
     * 获取实例
     */
    public static InitManager getInstance() {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 全局初始化信息
     *
     * @param app     Application
     * @param context 上下文
     * @param config  初始化入参
     */
    public static void initSdk(Application app, final Context context, SdkConfig config) {
        //1.公共工具
        AppContext.getInstance().setContext(app);//保存全局上下文
        // requestInit later reads the app and game ids from SdkCache and fails with code 512 if
        // either is empty.
        SdkCache.init(app, config);// 给SDKCache设置具体值
        LogUtils.setDebugLogModel(false);
        //2.网络框架配置
        UtilsConfig.setUA(config.getCacheDirName());

        //3.加载SDK配置
        GameConfigCache.getInstance(context, config.getConfigFileName());

        //4.加载渠道配置
        ChannelLoader.getInstance(context).load();

        //5.加载项目配置
        SdkInfoCache.getInstance(context, config.getInfoFileName());
        ProjectLoader.getInstance(context).load();
    }

    /**
     * 模式初始化
     *
     * @param activity Activity上下文
     * @param listener 公告弹窗的回调
     * @param callback 成功失败回调
     */
    public final void init(final Activity activity, ResultCallback listener, final ResultCallback callback) {
        this.listener = listener;
        // Compares threads so that startInitTask, which stores the activity and callback, always
        // runs on the main thread, either directly or via a posted Runnable.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            startInitTask(activity, callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    startInitTask(activity, callback);
                }
            });
        }
    }

    /**
     * Stores the activity and callback in fields rather than in the message, because
     * dispatchMessage reads them from there; a second call before the message is handled makes the
     * first request use the second call's values.
     */
    private void startInitTask(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.initCallback = callback;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                //1.保存缓存
                new SpCache(activity).init();
                //2.初始化自定义接口地址
                ApiUrls.initCustomUrl();
                //3.同步时间
                TimeSyncManager.getInstance().syncTime();
                //4.发送网络请求
                Message message = handler.obtainMessage(MSG_REQUEST_INIT);
                handler.sendMessage(message);
            }
        };
        // The three steps run in order on this plain thread, and the request message is sent only
        // after all of them return, keeping this disk and time work off the main thread.
        new Thread(task).start();
    }

    /**
     * 发起初始化接口
     */
    private void requestInit(final Activity activity, final ResultCallback callback) {
        // Returns with code 512 before any network call when the app id or game id is empty.
        if (StringUtils.isAnyEmpty(SdkCache.getInstance().getAppId(), SdkCache.getInstance().getGameId())) {
            callback.onFailure(512, "param (app_id or game_id) is null, please checks first");
            return;
        }
        RequestClient.RequestBuilder requestBuilder = new RequestClient.RequestBuilder();
        requestBuilder.method("POST").url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.INIT))
                .callback(new ResponseCallback() {
                    @Override
                    public final void onSuccess(Object data) {
                        //公告
                        final String notices = data.toString();
                        if (GsonUtils.getInstance().isValidJson(notices)) {
                            final InitBean bean = GsonUtils.getInstance().fromJson(notices, InitBean.class);
                            // A null notice also passes this test, since "OFF".equals(null) is
                            // false, so only the exact text OFF suppresses the dialog.
                            if (!"OFF".equals(bean.getNotice())) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle extras = new Bundle();
                                        extras.putString("notice_status", bean.getNotice());
                                        extras.putString("url", bean.getNotice_url());
                                        H5WebDialogFragment f = H5WebDialogFragment.newInstance(activity,
                                                activity.getFragmentManager(),
                                                extras);
                                        if (null != f) {
                                            f.setCallback(listener);
                                            f.show(activity.getFragmentManager(), H5WebDialogFragment.class.getName());
                                        }
                                    }
                                });
                            }
                        }
                        //是否公告，与初始化无关
                        setInitialized(true);
                        //回调成功
                        callback.onSuccess(null);
                    }

                    @Override
                    public final void onFailure(int code, String msg) {
                        //回调失败
                        callback.onFailure(code, msg);
                    }
                });
        requestBuilder.build().execute();
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
        // Mirrors the flag into SdkCache under "is_init" so code reading the cache sees the same
        // state.
        SdkCache.getInstance().put("is_init", this.initialized);
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Static nested, so it holds only an explicit reference to the manager, and it forwards each
     * message to dispatchMessage on the main thread.
     */
    private static final class InitHandler extends Handler {
        private InitManager manager = null;

        public InitHandler(InitManager manager) {
            super(Looper.getMainLooper());
            this.manager = manager;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (manager != null) {
                manager.dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message message) {
        switch (message.what) {
            case MSG_REQUEST_INIT:
                requestInit(activity, initCallback);
                break;
            default:
                break;
        }
    }
}

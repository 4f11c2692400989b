/*
 * Acts as the single entry point of the game SDK. It builds configuration from a bundled assets
 * JSON file, or from the caller's parameters when that file is absent, and writes it into the
 * ConfigWrapper singleton. It then gates login, payment, extra-data submission and the floating
 * assistor behind init and login checks, posting ON_NOT_INIT or ON_NOT_LOGIN on the EventBus when
 * a check fails. The ready state (2) is set from outside through setInitialized, not by
 * initialize. The login and payment screens are guarded by atomic flags that only loginUIFinished
 * and paymentUIFinished clear. Static fields share the application context, parent activity and a
 * main-looper handler.
 */
package com.seldenix.android.game.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.XSDKVersion;
import com.seldenix.android.game.state.DeviceInfoCache;
import com.seldenix.android.game.base.annotation.KeepIt;
import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.sdk.account.login.PostLoginProcessing;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.event.SDKEventReceiver;
import com.seldenix.android.game.sdk.floater.Assistor;
import com.seldenix.android.game.sdk.helper.AssetHelper;
import com.seldenix.android.game.sdk.helper.ServerTimestampHelper;
import com.seldenix.android.game.sdk.initialize.Initialize;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;
import com.seldenix.android.game.sdk.open.parameters.InitializeParameters;
import com.seldenix.android.game.sdk.open.parameters.LoginParameters;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.permissions.PermissionsDispatcherHelper;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.sdk.submit_data.SubmitExtraData;
import com.seldenix.android.game.sdk.ui.AccountActivity;
import com.seldenix.android.game.sdk.ui.ExitConfirmDialog;
import com.seldenix.android.game.sdk.ui.PayActivity;
import com.seldenix.android.storm.soloader.SoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleManager {
    public static final String TAG = "ModuleManager";
    /**
     * The path is relative to the app's assets, built with the platform file separator.
     */
    private static final String CONFIGURE_FILE_NAME = "xsdk" + File.separator + "configure.dat";

    /**
     * Init state: 0 = not initialized, 1 = initializing, 2 = initialized. This class only sets 1
     * (initialize) and 0 (setup failed or exit confirmed); 2 arrives through setInitialized.
     */
    private static AtomicInteger mInitialized = new AtomicInteger(0);
    /**
     * Created lazily by createAssistor only after init completes, and dropped by destroyAssistor,
     * which logout also calls.
     */
    private Assistor mAssistor = null;
    /**
     * Held in a field so the listener callbacks can dismiss the dialog they belong to; each
     * uninitialize call replaces it.
     */
    private ExitConfirmDialog mExitConfirmDialog = null;
    /**
     * pullLogin claims this with getAndSet, so a login or switch request made while the account
     * screen is open is dropped; only loginUIFinished resets it.
     */
    private AtomicBoolean mLoginUIShowing = new AtomicBoolean(false);
    /**
     * Claimed by pay in the same way so repeated calls open one PayActivity; paymentUIFinished
     * must reset it before the next payment.
     */
    private AtomicBoolean mPaymentUIShowing = new AtomicBoolean(false);
    /**
     * At most one instance is attached at a time, because attachPostLoginProcessing always
     * detaches the previous one first.
     */
    private PostLoginProcessing mPostLoginProcessing = null;

    /**
     * In this class the list is touched only by register and unregister; duplicates are kept, and
     * remove drops one occurrence.
     */
    private List<SDKEventReceiver> mSDKEventReceiver = Collections.synchronizedList(new ArrayList<SDKEventReceiver>());
    /**
     * Null until either initialize or setApplicationContext stores a context.
     */
    private static Context mApplicationContext = null;
    /**
     * Written only when createAssistor actually builds a new assistor, so later calls with other
     * activities leave it unchanged.
     */
    private static Activity mParentActivity = null;
    /**
     * Bound to the main looper when the class loads, so posts run on the UI thread regardless of
     * the caller's thread.
     */
    private static Handler mUIHandler = new Handler(Looper.getMainLooper());


    /**
     * The JVM initializes the holder class on the first getInstance call, which gives lazy,
     * once-only creation without locking.
     */
    private static class ModuleManagerHolder {
        private final static ModuleManager instance_ = new ModuleManager();
    }

    private ModuleManager() {
    }

    /**
     * Returns null when the config file is missing or its JSON is malformed, and initialize then
     * falls back to the caller's parameters. Example: {"game_id":7,"domain":1} yields game id 7,
     * orientation 0, sensor false and empty access key and secret. Merchant id, app id, app key,
     * game name and server fields are never read from the file, so they keep the values of a fresh
     * InitializeParameters.
     */
    private InitializeParameters generateInitializeParameters(Activity activity) {
        if (AssetHelper.isAssetFileExists(activity, CONFIGURE_FILE_NAME)) {
            String configure = AssetHelper.getConfigure(activity, CONFIGURE_FILE_NAME);
            try {
                InitializeParameters parameters = new InitializeParameters();
                JSONObject jsonObject = new JSONObject(configure);

                parameters.setDomain(jsonObject.optInt("domain", 0));
                parameters.setOrientation(jsonObject.optInt("orientation", 0));
                parameters.setOrientationSensor(jsonObject.optBoolean("sensor", false));
                int gameId = 0;
                // "id" takes precedence: when both keys exist, "game_id" is ignored.
                if (jsonObject.has("id")) {
                    gameId = jsonObject.optInt("id", 0);
                    parameters.setGameId(gameId);
                } else if (jsonObject.has("game_id")) {
                    gameId = jsonObject.optInt("game_id", 0);
                    parameters.setGameId(gameId);
                }
                // These three are set only when present, so otherwise InitializeParameters keeps
                // its own defaults.
                if (jsonObject.has("version_code")) {
                    parameters.setVersionCode(jsonObject.optInt("version_code", 1));
                }
                if (jsonObject.has("api_url")) {
                    parameters.setApiUrl(jsonObject.optString("api_url", ""));
                }
                if (jsonObject.has("web_url")) {
                    parameters.setWebUrl(jsonObject.optString("web_url", ""));
                }

                parameters.setAccessKey(jsonObject.optString("access_key", ""));
                parameters.setAccessSecret(jsonObject.optString("access_secret", ""));
                // The logging flag goes straight into ConfigWrapper during parsing, ahead of the
                // values initialize writes afterwards.
                if (jsonObject.has("enable_logging")) {
                    String enableLogging = jsonObject.optString("enable_logging", "0");
                    ConfigWrapper.getInstance().put(ConfigWrapper.ENABLE_LOGGING, enableLogging);
                }
                return parameters;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Does nothing before init or when an assistor already exists.
     */
    public void createAssistor(Activity activity) {
        if (!isInitialized())
            return;

        if (mAssistor == null) {
            mParentActivity = activity;
            mAssistor = new Assistor();
            mAssistor.initialize(activity);
        }
    }

    /**
     * Tears down the view and clears the reference so the next createAssistor builds a fresh
     * assistor.
     */
    public void destroyAssistor(Activity activity) {
        if (mAssistor != null) {
            mAssistor.destroyAssistorView();
            mAssistor = null;
        }
    }

    public int getChannelId() {
        return DeviceInfoCache.getInstance().getChannelId();
    }

    public int getGameId() {
        return ConfigWrapper.getInstance().getGameId();
    }

    /**
     * Detaching first prevents two post-login handlers from staying attached at once.
     */
    private void attachPostLoginProcessing(Activity activity) {
        detachPostLoginProcessing();
        mPostLoginProcessing = new PostLoginProcessing(activity);
        mPostLoginProcessing.attach();
    }

    public static Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * Passes fixed coordinates 100, 50 with false as the third argument, whereas showAssistor(x,
     * y) passes true.
     */
    public void hideAssistor() {
        if (!isInitialized()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            return;
        }

        if (isLogined()) {
            if (mAssistor != null) {
                mAssistor.showAssistorView(100, 50, false);
            }
        } else {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_LOGIN, "没有登录");
        }
    }

    public void initialize(final Activity activity, InitializeParameters initPara) {

        Log.i(TAG, "#* II: initialize");

        // While init is in progress the call returns silently; once done, it re-posts
        // ON_INIT_SUCCESS so a late caller still receives the callback.
        if (isInitializingOrInitialized()) {
            Log.w(TAG, "#* WW: isInitializingOrInitialized");
            if (isInitialized()) {
                EventBus.getInstance().post(SDKEventKey.ON_INIT_SUCCESS, "初始化成功");
            }
            return;
        }

        // Marked as initializing before any work so that repeated calls take the early return
        // above.
        mInitialized.set(1);
        mApplicationContext = activity.getApplicationContext();
        SoLoader.init(activity.getApplicationContext(), false);

        // The assets config, when readable, replaces initPara entirely. If both are null,
        // getDomain throws inside the try and the failure path runs.
        InitializeParameters initParameter = generateInitializeParameters(activity);
        if (initParameter == null) {
            initParameter = initPara;
        }
        try {
            // Any domain other than the debug constant is stored as release; likewise, any
            // orientation other than portrait becomes landscape.
            if (initParameter.getDomain() == InitializeParameters.SDK_DOMAIN_DEBUG) {
                Log.i(TAG, "#* II: domain: DEBUG");
                ConfigWrapper.getInstance().put(ConfigWrapper.DOMAIN, ConfigWrapper.DOMAIN_DEBUG);
            } else {
                Log.i(TAG, "#* II: domain: RELEASE");
                ConfigWrapper.getInstance().put(ConfigWrapper.DOMAIN, ConfigWrapper.DOMAIN_RELEASE);
            }

            if (initParameter.getOrientation() == InitializeParameters.SDK_ORIENTATION_PORTRAIT) {
                ConfigWrapper.getInstance().put(ConfigWrapper.ORIENTATION, ConfigWrapper.PORTRAIT);
            } else {
                ConfigWrapper.getInstance().put(ConfigWrapper.ORIENTATION, ConfigWrapper.LANDSCAPE);
            }

            ConfigWrapper.getInstance().put(ConfigWrapper.SENSOR, initParameter.getOrientationSensor());
            ConfigWrapper.getInstance().put(ConfigWrapper.GAME_ID, initParameter.getGameId());
            ConfigWrapper.getInstance().put(ConfigWrapper.ACCESS_KEY, initParameter.getAccessKey());
            ConfigWrapper.getInstance().put(ConfigWrapper.ACCESS_SECRET, initParameter.getAccessSecret());
            ConfigWrapper.getInstance().put(ConfigWrapper.VERSION_CODE, initParameter.getVersionCode());
            ConfigWrapper.getInstance().put(ConfigWrapper.API_URL, initParameter.getApiUrl());
            ConfigWrapper.getInstance().put(ConfigWrapper.WEB_URL, initParameter.getWebUrl());

            ConfigWrapper.getInstance().put(ConfigWrapper.MERCHANT_ID, initParameter.getMerchantId());
            ConfigWrapper.getInstance().put(ConfigWrapper.APP_ID, initParameter.getAppId());
            ConfigWrapper.getInstance().put(ConfigWrapper.APP_KEY, initParameter.getAppKey());


            // getPackageInfo can throw NameNotFoundException, which is one reason this block sits
            // inside the try.
            String packageVersionCode = String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
            packageVersionCode = TextUtils.isEmpty(packageVersionCode) ? "" : packageVersionCode;
            ConfigWrapper.getInstance().put(ConfigWrapper.XSDK_PACKAGE_VERSION_CODE, packageVersionCode);

            String gameName = initParameter.getGameName();
            // Stored only when non-empty, so an empty name leaves any earlier GAME_NAME value in
            // place.
            if (!TextUtils.isEmpty(gameName)) {
                ConfigWrapper.getInstance().put(ConfigWrapper.GAME_NAME, gameName);
            }
            ConfigWrapper.getInstance().put(ConfigWrapper.SERVER_ID, initParameter.getServerId());
            ConfigWrapper.getInstance().put(ConfigWrapper.SERVER_NAME, initParameter.getServerName());

            // Constructed for its side effects; the state stays at 1 here and reaches 2 only
            // through setInitialized.
            new Initialize(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup leaves the state uninitialized, so initialize may be called again.
            mInitialized.set(0);
            EventBus.getInstance().post(SDKEventKey.ON_INIT_FAILED, -1, "初始化失败");
        }
    }

    public static boolean isInitialized() {
        return mInitialized.get() == 2;
    }

    public boolean isAssistorVisible() {
        if (!isInitialized())
            return false;

        return (mAssistor != null && mAssistor.isAssistorViewVisible());
    }

    public static boolean isInitializing() {
        return mInitialized.get() == 1;
    }

    public static boolean isInitializingOrInitialized() {
        int status = mInitialized.get();
        return status == 1 || status == 2;
    }

    /**
     * Returns false before init even if the user cache still holds a user.
     */
    public boolean isLogined() {
        if (!isInitialized()) {
            return false;
        }
        return CurrentLoginedUser.getInstance().isLogined();
    }

    public void login(Activity activity, LoginParameters loginPara) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.i(TAG, "#* II: login");
        }
        // The switch-account and floating-window flags are both false for a plain login.
        pullLogin(activity, loginPara, false, false);
    }

    public void loginUIFinished() {
        mLoginUIShowing.set(false);
    }

    /**
     * Clears the floater, post-login handler and both user caches before deciding on notification;
     * with notifyClient false the logout is silent.
     */
    public void logout(Activity activity, boolean isSwitchAccount, boolean notifyClient) {
        Log.i(TAG, "#* II: logout");

        hideAssistor();
        detachPostLoginProcessing();
        CurrentLoginedUser.getInstance().clear();
        PrepareLoginedUser.getInstance().clear();
        destroyAssistor(activity);

        String message = "退出账号";
        if (isSwitchAccount) {
            message = "切换账号";
        }

        if (notifyClient) {
            EventBus.getInstance().post(SDKEventKey.ON_LOGOUT_SUCCESS, isSwitchAccount, message);
        }
    }

    /**
     * Refreshes the server timestamp whenever the activity receives a new intent.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        ServerTimestampHelper.getInstance().refreshServerTimestamp(activity);
    }

    /**
     * isLogined already implies init, so hideAssistor never posts ON_NOT_INIT from here.
     */
    public void onPause(Activity activity) {
        if (isLogined()) {
            hideAssistor();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsDispatcherHelper.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Rebuilds a missing assistor for a logged-in user. The timestamp refresh below runs even when
     * nobody is logged in.
     */
    public void onResume(Activity activity) {
        if (isLogined()) {
            if (mAssistor == null) {
                createAssistor(activity);
            }
            showAssistor();
        }

        ServerTimestampHelper.getInstance().refreshServerTimestamp(activity);
    }

    /**
     * Checks run in this order: init, then login, then the UI flag, so a rejected call never
     * claims the flag.
     */
    public void pay(Context context, PaymentParameters payPara) {
        if (!isInitialized()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            return;
        }

        if (!isLogined()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_LOGIN, "没有登录");
            return;
        }

        if (mPaymentUIShowing.getAndSet(true)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_payment_parcelable", payPara);
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void paymentUIFinished() {
        mPaymentUIShowing.set(false);
    }

    /**
     * The login flag is claimed before server settings are touched, so a duplicate request changes
     * nothing.
     */
    private void pullLogin(final Activity activity, final LoginParameters loginPara, final boolean isSwitchAccount, boolean fromFloat) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.i(TAG, "#* II: pullLogin");
        }

        if (!isInitialized()) {
            Log.e(TAG, "#* EE: 未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            return;
        }

        if (mLoginUIShowing.getAndSet(true)) {
            Log.w(TAG, "#* WW: login activity has started");
            return;
        }

        if (null != loginPara) {
            // A negative server id or an empty name keeps the value stored during initialize.
            // Example: serverId -1 leaves SERVER_ID unchanged.
            if (loginPara.getServerId() >= 0) {
                ConfigWrapper.getInstance().put(ConfigWrapper.SERVER_ID, loginPara.getServerId());
            }
            if (!TextUtils.isEmpty(loginPara.getServerName())) {
                ConfigWrapper.getInstance().put(ConfigWrapper.SERVER_NAME, loginPara.getServerName());
            }
        }

        if (isLogined()) {
            detachPostLoginProcessing();
        }

        // The new handler is attached before the account screen starts, so it is already listening
        // when login completes.
        attachPostLoginProcessing(activity);
        Intent intent = new Intent();
        intent.setClass(activity, AccountActivity.class);
        intent.putExtra("isSwitchAccount", isSwitchAccount);
        intent.putExtra("fromFloatWindow", fromFloat);
        activity.startActivity(intent);
    }

    /**
     * Null is ignored; registering the same receiver twice adds it twice.
     */
    public void registeSDKEventReceiver(SDKEventReceiver receiver) {
        if (null != receiver) {
            mSDKEventReceiver.add(receiver);
        }
    }

    /**
     * Lets the host supply the context before initialize runs; initialize later overwrites it.
     */
    public static void setApplicationContext(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Reports ON_NOT_INIT or ON_NOT_LOGIN like the other gated calls; a logged-in user with no
     * assistor gets no event at all.
     */
    private void showAssistor(double x, double y) {
        if (!isInitialized()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            return;
        }

        if (isLogined()) {
            if (mAssistor != null) {
                mAssistor.showAssistorView(x, y, true);
            }
        } else {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_LOGIN, "没有登录");
        }
    }

    /**
     * Delegates to position 1, which maps to coordinates (0, -1).
     */
    public void showAssistor() {
        showAssistor(1);
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    public void showAssistor(int position) {
        // Positions 0 to 5 map x to 0 or 100 and y to 0, -1 or 100. Example: 4 gives (100, -1).
        // Any other value goes through showAssistor(), which ends at position 1, so the default
        // branch does not loop.
        switch (position) {
            case 0:
                showAssistor(0, 0);
                break;
            case 1:
                showAssistor(0, -1);
                break;
            case 2:
                showAssistor(0, 100);
                break;
            case 3:
                showAssistor(100, 0);
                break;
            case 4:
                showAssistor(100, -1);
                break;
            case 5:
                showAssistor(100, 100);
                break;
            default:
                showAssistor();
                break;
        }
    }

    /**
     * The value is stored without checks; the queries recognise only 1 and 2, and any other value
     * reads as not initialized.
     */
    public static void setInitialized(int state) {
        mInitialized.set(state);
    }

    /**
     * The same init-then-login gate as pay; the SubmitExtraData constructor does the rest.
     */
    public void submitExtraData(Context context, ExtraDataParameters exdPara) {
        if (!isInitialized()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            return;
        }

        if (!isLogined()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_LOGIN, "没有登录");
            return;
        }
        new SubmitExtraData(context, exdPara);
    }

    /**
     * Shares pullLogin with login but marks the account screen as a switch and passes through
     * where the request came from.
     */
    public void switchAccount(Activity activity, LoginParameters loginPara, boolean fromFloat) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.i(TAG, "#* II: switchAccount fromFloatWindow：" + fromFloat);
        }
        pullLogin(activity, loginPara, true, fromFloat);
    }

    private void detachPostLoginProcessing() {
        if (mPostLoginProcessing != null) {
            mPostLoginProcessing.detach();
            mPostLoginProcessing = null;
        }
    }

    /**
     * When not initialized, it posts ON_EXIT_SUCCESS after ON_NOT_INIT, so the game still receives
     * an exit callback without any dialog.
     */
    public void uninitialize(final Activity activity) {
        if (!isInitialized()) {
            EventBus.getInstance().post(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
            EventBus.getInstance().post(SDKEventKey.ON_EXIT_SUCCESS, "退出游戏");
            return;
        }

        mExitConfirmDialog = ExitConfirmDialog.createExitConfirmDialog(activity, new ExitConfirmDialog.ExitConfirmDialogListener() {

            @Override
            public void onContinue() {
                mExitConfirmDialog.dismiss();
                EventBus.getInstance().post(SDKEventKey.ON_EXIT_CANCELED, "继续游戏");
            }

            @Override
            public void onExit() {
                // The state is reset before logout, so hideAssistor inside logout sees
                // not-initialized and posts ON_NOT_INIT; logout itself posts no logout event here.
                mInitialized.set(0);
                logout(activity, false, false);
                mExitConfirmDialog.dismiss();
                EventBus.getInstance().post(SDKEventKey.ON_EXIT_SUCCESS, "退出游戏");
            }
        });

        // Covers the back key and the outside touches enabled below. Dialog.dismiss does not fire
        // this listener, so each path posts ON_EXIT_CANCELED only once.
        mExitConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getInstance().post(SDKEventKey.ON_EXIT_CANCELED, "继续游戏");
            }
        });

        mExitConfirmDialog.setCancelable(true);
        mExitConfirmDialog.setCanceledOnTouchOutside(true);
        mExitConfirmDialog.show();
    }

    /**
     * detach is called on the receiver even when it was never in the list.
     */
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (null != receiver) {
            mSDKEventReceiver.remove(receiver);
            receiver.detach();
        }
    }

    /**
     * Returns the SDK's integer build constant.
     */
    @KeepIt
    public static int versionCode() {
        return XSDKVersion.BUILD_INT;
    }

    @KeepIt
    public static String versionName() {
        // Returns the SDK's build name constant.
        return XSDKVersion.BUILD;
    }

    /**
     * Every caller shares this single instance, and with it the flags and assistor held in its
     * fields.
     */
    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance_;
    }
}

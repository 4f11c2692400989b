/*
 * Static facade over the ModuleManager singleton. Most calls check that the activity is non-null,
 * throw ParametersException if it is not, and then forward. initialize also deletes two WebView
 * databases and sets up the crash handler before handing off. onCreate, onStart, onStop,
 * onRestart, onActivityResult and onBackPressed do nothing, and onKeyDown always returns false.
 * Assistor visibility changes go through one private helper that checks the current state first.
 */
package com.seldenix.android.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.seldenix.android.game.base.annotation.KeepIt;
import com.seldenix.android.game.open.exception.ParametersException;
import com.seldenix.android.game.sdk.event.SDKEventReceiver;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;
import com.seldenix.android.game.sdk.open.parameters.InitializeParameters;
import com.seldenix.android.game.sdk.open.parameters.LoginParameters;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.util.CrashHandlerUtil;

public class XSDK {

	private static final String TAG = "XSDK";

	/**
	 * Read from ModuleManager on every call, with no local copy.
	 */
	@KeepIt // 重要 必须保留
	public static int channelId() {
		return ModuleManager.getInstance().getChannelId();
	}

	@KeepIt // 重要 必须保留
	public static int gameId() {
		return ModuleManager.getInstance().getGameId();
	}

	/**
	 * Empty hook; both arguments are ignored.
	 */
	public static void onCreate(Activity activity, Bundle bundle) {
		// do nothing by default
	}

	/**
	 * 初始化SDK
	 *
	 * @param activity
	 * @param initializeParameters
	 * @throws ParametersException
	 */
	
	public static void initialize(Activity activity, InitializeParameters initializeParameters) throws ParametersException {
		Log.i(TAG, "#* II: initialize");
		// Checked before the next lines dereference the activity through getApplicationContext.
		if (activity == null) {
			throw new ParametersException("activity is null!"); // activity不能为空
		}
		// Runs on every initialize. deleteDatabase returns false and changes nothing when the file
		// does not exist.
		activity.getApplicationContext().deleteDatabase("webview.db");
		activity.getApplicationContext().deleteDatabase("webviewCache.db");
		// The crash handler is set up before module initialization. initializeParameters is not
		// checked here and is passed on as given, null included.
		CrashHandlerUtil.getInstance().init(activity);
		ModuleManager.getInstance().initialize(activity, initializeParameters);
	}

	/**
	 * SDK是否已初始化
	 *
	 * @return
	 */
	public static boolean isInitialized() {
		return ModuleManager.isInitialized();
	}

	/**
	 * 登录
	 *
	 * @param activity
	 * @param loginParameters
	 * @throws ParametersException
	 */
	public static void login(Activity activity, LoginParameters loginParameters) throws ParametersException {
		// Only the activity is validated; a null loginParameters reaches ModuleManager. pay
		// follows the same rule.
		if (activity == null) {
			throw new ParametersException("activity is null!"); // activity不能为空
		}
		ModuleManager.getInstance().login(activity, loginParameters);
	}

	/**
	 * 支付
	 *
	 * @param activity
	 * @param paymentParameters
	 * @throws ParametersException
	 */
	public static void pay(Activity activity, PaymentParameters paymentParameters) throws ParametersException {
		if (activity == null) {
			throw new ParametersException("activity is null!"); // activity不能为空
		}
		ModuleManager.getInstance().pay(activity, paymentParameters);
	}

	/**
	 * 上报游戏数据
	 *
	 * @param activity
	 * @param extraDataParameters
	 * @throws ParametersException
	 */
	public static void submitExtraData(Activity activity, ExtraDataParameters extraDataParameters) throws ParametersException {
		if (activity == null) {
			throw new ParametersException("activity is null！");
		}
		// Unlike login and pay, this method also rejects null parameters.
		if (extraDataParameters == null) {
			throw new ParametersException("args is null！");
		}
		ModuleManager.getInstance().submitExtraData(activity, extraDataParameters);
	}

	/**
	 * 注册SDK回调事件接收器
	 *
	 * @param sdkEventReceiver
	 */
	public static void registerSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
		// No null check; the receiver goes straight to ModuleManager.
		ModuleManager.getInstance().registeSDKEventReceiver(sdkEventReceiver);
	}

	/**
	 * 取消注册SDK回调事件接收器
	 *
	 * @param sdkEventReceiver
	 */
	public static void unregisterSDKEventReceiver(SDKEventReceiver sdkEventReceiver) {
		ModuleManager.getInstance().unregisterSDKEventReceiver(sdkEventReceiver);
	}

	/**
	 * 注销
	 *
	 * @param activity
	 */
	public static void logout(Activity activity) throws ParametersException {
		if (activity == null) {
			throw new ParametersException("activity is null!"); // activity不能为空
		}
		// Always passes the fixed flags false and true.
		ModuleManager.getInstance().logout(activity, false, true);
	}

	/**
	 * 切换账号
	 *
	 * @param activity
	 * @throws ParametersException
	 */
	public static void switchAccount(Activity activity, LoginParameters loginParameters) throws ParametersException {
		if (activity == null) {
			throw new ParametersException("activity is null!"); // activity不能为空
		}
		// Always passes false as the third argument.
		ModuleManager.getInstance().switchAccount(activity, loginParameters, false);
	}

	/**
	 * 反初始化SDK
	 *
	 * @param activity
	 * @throws ParametersException
	 */
	public static void uninitialize(Activity activity) throws ParametersException {
		if (activity == null) {
			throw new ParametersException("activity is null！");
		}
		ModuleManager.getInstance().uninitialize(activity);
	}

	/**
	 * No activity check here. The only work done is destroying the assistor.
	 */
	public static void onDestroy(Activity activity) {
		ModuleManager.getInstance().destroyAssistor(activity);
	}

	@KeepIt
	public static void showAssistor(Activity activity) {
		updateAssistor(activity, true);
	}

	@KeepIt
	public static void hideAssistor(Activity activity) {
		updateAssistor(activity, false);
	}

	/**
	 * The visibility check makes repeated calls do nothing: show is only requested when the
	 * assistor is hidden, and hide only when it is visible. The activity argument is not used, and
	 * showing always passes 1.
	 */
	private static void updateAssistor(Activity activity, boolean show) {
		if (show) {
			if (!ModuleManager.getInstance().isAssistorVisible()) {
				ModuleManager.getInstance().showAssistor(1);
			}
		} else {
			if (ModuleManager.getInstance().isAssistorVisible()) {
				ModuleManager.getInstance().hideAssistor();
			}
		}
	}

	/***
	 * Activity.onStart
	 *
	 * @param activity
	 */
	public static void onStart(Activity activity) {
	}

	/***
	 * Activity.onStop
	 *
	 * @param activity
	 */
	public static void onStop(Activity activity) {
	}

	/***
	 * Activity.onResume
	 *
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		ModuleManager.getInstance().onResume(activity);
	}

	/***
	 * Activity.onPause
	 *
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		ModuleManager.getInstance().onPause(activity);
	}

	/***
	 * Activity.onRestart
	 *
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
	}

	/***
	 * Activity.onNewIntent
	 *
	 * @param activity
	 */
	public static void onNewIntent(Activity activity, Intent intent) {
		ModuleManager.getInstance().onNewIntent(activity, intent);
	}

	/***
	 * Activity.onRequestPermissionsResult
	 *
	 * @param activity
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] ret) {
		ModuleManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, ret);
	}

	/***
	 * Activity.onActivityResult
	 *
	 * @param activity
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/***
	 * Activity.onKeyDown
	 *
	 * @param activity
	 */
	public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// Always reports the key as not handled, so the caller's own key handling should run.
		return false;
	}

	/***
	 * Activity.onBackPressed
	 *
	 * @param activity
	 */
	public static void onBackPressed(Activity activity) {
	}

	@KeepIt // 重要 必须保留
	public static String versionName() {
		return ModuleManager.versionName();
	}

	@KeepIt // 重要 必须保留
	public static int versionCode() {
		return ModuleManager.versionCode();
	}
}

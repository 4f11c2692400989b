/*
 * Abstract contract behind the SDK's game-facing calls. The game functions are abstract. The
 * lifecycle hooks are empty, and a subclass overrides only the ones it needs. Init, pay, exit,
 * role reports and extra functions return results through a ResultCallback passed on each call.
 * Login, switch and logout take no callback; their results depend on the listener given to
 * setAccountCallBackLister.
 */
package com.common.gamesdk.common.utils_base.parse.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.gamesdk.common.utils_base.callback.ResultCallback;

import java.util.HashMap;

/**
 * What BaseSdkAPI calls: the game functions (abstract) and the activity lifecycle (no-op here).
 */
public abstract class Project {

    /**
     * Called once by ProjectLoader after the project is built.
     */
    protected synchronized void initProject() {
    }

    public abstract void setDebugLogModel(boolean isDebug);

    /**
     * Reports whether init has completed, as the subclass tracks it.
     */
    public abstract boolean isHasInited();

    public abstract void init(Activity activity, ResultCallback callBackListener);

    /**
     * Stores the single listener that account results go to, since login, switchAccount and logout
     * take no callback of their own.
     */
    public abstract void setAccountCallBackLister(ResultCallback callBackLister);

    public abstract void login(Activity activity, HashMap<String, Object> loginMap);

    public abstract void switchAccount(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, HashMap<String, Object> mapPurchaseParams, ResultCallback callBackListener);

    public abstract void exit(Activity activity, ResultCallback callBackListener);

    public abstract void submitRoleData(Activity activity, HashMap<String, Object> mapSubmitParams, ResultCallback callBackListener);

    public abstract void showFloatView(Activity activity);

    public abstract void dismissFloatView(Activity activity);

    /**
     * Takes the same int codes as the functionType argument of extendFunction.
     */
    public abstract boolean isFunctionSupported(int functionType);

    /**
     * The params are an untyped Object; what each functionType expects is defined by the subclass.
     */
    public abstract void extendFunction(Activity activity, int functionType, Object extendParams, ResultCallback callback);

    /**
     * Needs no Activity, unlike getAppID and getGameID below.
     */
    public abstract String getChannelID();

    public abstract String getAppID(Activity activity);

    public abstract String getGameID(Activity activity);

    /******************************************************************************
     * 生命周期
     ******************************************************************************/

    public void onAttachedToWindow(Activity activity) {
    }

    /**
     * Does nothing here; a subclass overrides it to receive the application's base context.
     */
    public void attachBaseContext(Context newBase) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returns false, so by default the key event is left unhandled.
        return false;
    }

    public void onBackPressed(Activity activity) {
    }
}

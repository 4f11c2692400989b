/*
 * Base class for a channel adapter. Subclasses implement the account, role-report, payment and
 * exit calls, and can override the no-op float-view and lifecycle hooks. Results go back only
 * through the protected helpers. Account outcomes become a HashMap with a numeric type and a login
 * string, or a failure code in the 1501 to 1508 range. Init, pay, exit and cancel use 500, 510 or
 * a code the channel supplies. Every helper checks for a null callback and then does nothing.
 */
package com.common.gamesdk.common.utils_base.parse.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.gamesdk.common.utils_base.callback.ResultCallback;

import java.util.HashMap;

/**
 * Base of a channel adapter. The adapter reports back through the helpers below, which put the
 * result into the form ConvergeProject reads: account successes as a map with PARAMS_OAUTH_TYPE
 * (100 login, 101 switch, 103 logout, 104 switch from the float view) and PARAMS_OAUTH_URL (the
 * channel's login string), account failures as the codes 1501-1508.
 */
public abstract class Channel {

    /**
     * A plain field with no synchronization; it is only read and written through the two accessors
     * below.
     */
    private boolean switchAccount = false;

    /**
     * Called once by ChannelFactory after the channel is built.
     */
    protected abstract void initChannel();

    /**
     * Answers whether the channel supports the given type code. The meaning of each code is up to
     * the subclass.
     */
    public abstract boolean isSupport(int typeCode);

    /**
     * Takes two listeners: accountCallBackListener for later account results, and
     * initCallBackListener for the result of init itself.
     */
    public abstract void init(Context context, HashMap<String, Object> paramsMap,
                              ResultCallback accountCallBackListener, ResultCallback initCallBackListener);

    public abstract void login(Context context, HashMap<String, Object> paramsMap);

    public abstract void switchAccount(Context context);

    public abstract void logout(Context context);

    /**
     * The report type comes in as its own int argument, separate from the param map.
     */
    public abstract void submitRoleData(Context context, HashMap<String, Object> paramsMap, int dataType);

    public abstract void pay(Context context, HashMap<String, Object> paramsMap, ResultCallback payCallBackListener);

    public abstract void exit(Context context, ResultCallback exitCallBackListener);

    /**
     * Does nothing here; a channel with a float view overrides this and dismissFloatView.
     */
    public void showFloatView(Context context) {
    }

    public void dismissFloatView(Context context) {
    }

    /**
     * Extra text the channel sends with orders and role reports.
     */
    public String getExtras() {
        // Returns "" here; a subclass overrides it to add its own text.
        return "";
    }

    public boolean isSwitchAccount() {
        return switchAccount;
    }

    public void setSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    /**
     * True when the screen is in landscape.
     */
    public boolean getOrientation(Context context) {
        // Returns false for a null context and for any orientation other than landscape, including
        // portrait and undefined.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /******************************************************************************
     * 结果回调
     ******************************************************************************/

    protected void initOnSuccess(ResultCallback callback) {
        if (callback != null) {
            // The payload is this fixed text, not data from the channel.
            callback.onSuccess("init success");
        }
    }

    protected void initOnFail(String msg, ResultCallback callback) {
        if (callback != null) {
            // Code 500 is also used by OnFailure and channelNotExitDialog; only the message tells
            // these cases apart.
            callback.onFailure(500, msg);
        }
    }

    protected void loginOnSuccess(StringBuilder loginString, ResultCallback callback) {
        // loginString must be non-null: toString() is called before the callback null check.
        accountOnSuccess(100, loginString.toString(), callback);
    }

    protected void loginOnFailed(String msg, ResultCallback callback) {
        accountOnFail(1501, msg, callback);
    }

    protected void loginOnCancel(String msg, ResultCallback callback) {
        accountOnFail(1502, msg, callback);
    }

    protected void switchAccountOnSuccess(StringBuilder loginString, ResultCallback callback) {
        // Behaves like the three-argument overload with fromFloat false.
        accountOnSuccess(101, loginString.toString(), callback);
    }

    /**
     * A switch started from the float view.
     */
    protected void switchAccountOnSuccess(boolean fromFloat, StringBuilder loginString, ResultCallback callback) {
        // Example: fromFloat true gives type 104, false gives 101.
        accountOnSuccess(fromFloat ? 104 : 101, loginString.toString(), callback);
    }

    protected void switchAccountOnFail(String msg, ResultCallback callback) {
        // Failure code 1503, the same as the fromFloat-false case of the overload below.
        accountOnFail(1503, msg, callback);
    }

    protected void switchAccountOnCancel(String msg, ResultCallback callback) {
        accountOnFail(1504, msg, callback);
    }

    protected void switchAccountOnFail(boolean fromFloat, String msg, ResultCallback callback) {
        // fromFloat true gives 1507, false gives 1503.
        accountOnFail(fromFloat ? 1507 : 1503, msg, callback);
    }

    protected void switchAccountOnCancel(boolean fromFloat, String msg, ResultCallback callback) {
        // fromFloat true gives 1508, false gives 1504.
        accountOnFail(fromFloat ? 1508 : 1504, msg, callback);
    }

    protected void logoutOnSuccess(ResultCallback callback) {
        // Logout sends type 103 with an empty login string.
        accountOnSuccess(103, "", callback);
    }

    protected void logoutOnFail(String msg, ResultCallback callback) {
        accountOnFail(1505, msg, callback);
    }

    protected void payOnSuccess(ResultCallback callback) {
        if (callback != null) {
            // The success payload is null, so a listener cannot get order data from it.
            callback.onSuccess(null);
        }
    }

    protected void payOnFail(int code, String msg, ResultCallback callback) {
        if (callback != null) {
            // The channel's own code is passed through unchanged.
            callback.onFailure(code, msg);
        }
    }

    protected void channelExitSuccess(ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    protected void OnCancel(ResultCallback callback) {
        if (callback != null) {
            // Cancel always reports 510 with the fixed text "cancel".
            callback.onFailure(510, "cancel");
        }
    }

    protected void OnFailure(String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(500, msg);
        }
    }

    protected void channelNotExitDialog(ResultCallback callback) {
        if (callback != null) {
            // A channel with no exit dialog reports failure 500, so the listener receives
            // onFailure rather than onSuccess.
            callback.onFailure(500, "no channel exit dialog");
        }
    }

    private void accountOnSuccess(int type, String loginString, ResultCallback callback) {
        if (callback != null) {
            // A new map is built for each call, and the type is stored as a boxed Integer.
            HashMap<String, Object> map = new HashMap<>();
            map.put("PARAMS_OAUTH_TYPE", type);
            map.put("PARAMS_OAUTH_URL", loginString);
            callback.onSuccess(map);
        }
    }

    private void accountOnFail(int code, String msg, ResultCallback callback) {
        // With a null callback the result is dropped without any notice.
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    /******************************************************************************
     * 生命周期
     ******************************************************************************/

    public void onAttachedToWindow(Context context) {
    }

    /**
     * Does nothing here; a subclass that needs the base context overrides it.
     */
    public void attachBaseContext(Context newBase) {
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onRestoreInstanceState(Context context, Bundle savedInstanceState) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    /**
     * Returns false, so by default the key event is left unhandled.
     */
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed(Context context) {
    }
}

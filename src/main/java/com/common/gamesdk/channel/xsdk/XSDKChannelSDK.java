/*
 * Connects the generic Channel contract to the XSDK class. Activity lifecycle calls are forwarded
 * to XSDK as they arrive. init, login, logout, switchAccount, pay and exit start XSDK operations
 * and return at once. Their results come back later as events to GameSDKEventReceiver, which
 * passes them to the callbacks stored in the fields. Because login, logout and switchAccount
 * report through the account callback that only init stores, init has to run first.
 */
package com.common.gamesdk.channel.xsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.parse.channel.Channel;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.StringUtils;
import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.event.XSDKEventSubscribe;
import com.seldenix.android.game.open.exception.ParametersException;
import com.seldenix.android.game.sdk.event.SDKEventReceiver;
import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;
import com.seldenix.android.game.sdk.open.parameters.InitializeParameters;
import com.seldenix.android.game.sdk.open.parameters.LoginParameters;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;

import java.util.HashMap;

/**
 * Each callback field holds only the most recent listener passed in, so a later call replaces the
 * listener that earlier pending events will reach.
 */
public class XSDKChannelSDK extends Channel {

    private static final String TAG = "XSDKChannelSDK";
    /**
     * Set by init and read both by the synchronous failure path in gameSDKInit and by the init
     * success and failure events.
     */
    private ResultCallback mInitCallBackListener;
    private ResultCallback mPayCallBackListener;
    private ResultCallback mExitCallBackListener;
    /**
     * Shared by login, logout, switchAccount and every login and logout event; it is set only in
     * init, so it stays null until init has run.
     */
    private ResultCallback mAccountCallBackListener;

    private void gameSDKInit(Context context) { //游戏初始化
        // The receiver is registered before initialize so the init success or failure event can
        // reach it; each call to init registers a new receiver instance.
        XSDK.registerSDKEventReceiver(new GameSDKEventReceiver());
        // 调用初始化方法
        try {
            InitializeParameters parameters = new InitializeParameters();

            // 必要参数设置
            parameters.setDomain(1);
            parameters.setGameId(1); // 游戏ID
            parameters.setAccessKey("YOUR_ACCESS_KEY"); // 设置计费接口接入秘钥
            parameters.setAccessSecret("YOUR_ACCESS_SECRET"); // 设置计费接口通信秘钥
            // The literal is on the left, so a null cached channel id selects orientation 0
            // instead of throwing; only the exact string "1" selects orientation 1.
            if ("1".equals(SdkCache.getInstance().getChannelId())) {
                parameters.setOrientation(1);
            } else {
                parameters.setOrientation(0);
            }
            // Success is reported later through onInitSuccess; only a ParametersException thrown
            // here is reported synchronously, through initOnFail.
            XSDK.initialize((Activity)context, parameters);
        } catch (ParametersException e) {
            e.printStackTrace();
            initOnFail(e.getMessage(), mInitCallBackListener);
        }
    }

    @Override
    public void dismissFloatView(Context context) {
        // The context must be an Activity, as in every method that casts it before calling XSDK.
        XSDK.hideAssistor((Activity) context);
    }

    @Override
    public void exit(Context context, ResultCallback exitCallBackListener) {
        LogUtils.debug_d(TAG, "exit");
        // The callback is stored before uninitialize because the exit result arrives afterwards as
        // an exit success or exit cancel event.
        this.mExitCallBackListener = exitCallBackListener;
        try {
            XSDK.uninitialize((Activity)context);
        } catch (ParametersException e) {
            e.printStackTrace();
            OnFailure(e.getMessage(), mExitCallBackListener);
        }
    }

    @Override
    public void init(Context context, HashMap<String, Object> map, ResultCallback accountCallBackListener, ResultCallback initCallBackListener) {
        LogUtils.debug_d(TAG, "init");
        this.mInitCallBackListener = initCallBackListener;
        this.mAccountCallBackListener = accountCallBackListener;
        // Both callbacks are stored before gameSDKInit, so a synchronous parameter failure or an
        // early init event already finds them set.
        gameSDKInit(context);
    }

    @Override
    protected void initChannel() {
        // Only logs here; the XSDK setup itself happens in init.
        LogUtils.debug_d(TAG, this.getClass().getSimpleName() + " has init");
    }

    @Override
    public boolean isSupport(int type) {
        // Exactly four type codes report support; any other value returns false.
        switch(type) {
            case 250:
                return true;
            case 251:
                return true;
            case 252:
                return true;
            case 253:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void login(Context context, HashMap<String, Object> map) {
        LogUtils.debug_d(TAG, "login");
        try {
            LoginParameters parameters = new LoginParameters();
            // Login needs no parameters; the outcome comes through the login events with
            // isSwitchAccount false.
            XSDK.login((Activity)context, parameters);
        } catch (ParametersException e) {
            e.printStackTrace();
            loginOnFailed(e.getMessage(), mAccountCallBackListener);
        }
    }

    @Override
    public void logout(Context context) {
        LogUtils.debug_d(TAG, "logout");
        try {
            // The outcome arrives through the logout success or failure event; only a parameter
            // exception is reported here.
            XSDK.logout((Activity)context);
        } catch (ParametersException e) {
            e.printStackTrace();
            logoutOnFail(e.getMessage(), mAccountCallBackListener);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The base class handles the call first, then XSDK sees it; most lifecycle methods below
        // keep this order.
        super.onActivityResult(context, requestCode, resultCode, data);
        XSDK.onActivityResult((Activity)context, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Context context) {
        // Forwarded only to XSDK; unlike the other lifecycle hooks, the base class is not called.
        XSDK.onBackPressed((Activity)context);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        super.onCreate(context, bundle);
        XSDK.onCreate((Activity)context, bundle);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        XSDK.onDestroy((Activity)context);
    }

    @Override
    public boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
         // The XSDK result alone decides whether the key is consumed; the base class is not
         // consulted.
         return XSDK.onKeyDown((Activity) context, keyCode, event);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        XSDK.onNewIntent((Activity)context, intent);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        XSDK.onPause((Activity)context);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        XSDK.onRequestPermissionsResult((Activity)context, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        XSDK.onRestart((Activity)context);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        XSDK.onResume((Activity)context);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        XSDK.onStart((Activity)context);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        XSDK.onStop((Activity)context);
    }

    @Override
    public void pay(Context context, HashMap<String, Object> map, ResultCallback payCallBackListener) {
        LogUtils.debug_d(TAG, "pay");
        // Stored before the request so the pay events report to this listener; a second pay before
        // the first finishes redirects the first pay's events too.
        this.mPayCallBackListener = payCallBackListener;
        try {
            PaymentParameters parameters = new PaymentParameters();
            // Required fields are cast and passed straight through, so a missing key passes null
            // to XSDK.
            parameters.setCpOrderNo((String) map.get("order_no")); // 游戏订单号
            parameters.setPlayerId((String) map.get("roleId")); // 角色ID
            parameters.setPlayerName((String) map.get("roleName")); // 角色名称
            parameters.setPlayerPower((String) map.get("rolePower")); // 角色战力
            parameters.setPlayerLevel((String) map.get("roleLevel")); // 角色等级
            parameters.setServerID((String) map.get("serverId")); // 服务器ID
            parameters.setServerName((String) map.get("serverName")); // 服务器名称
            // amount must be present and boxed as an Integer, because it is unboxed directly.
            parameters.setAmount(((Integer) map.get("amount")).intValue()); // 充值商品金额
            parameters.setProductDesc((String) map.get("productDesc")); // 充值说明
            parameters.setCpExtend((String) map.get("extend"));
            // Optional string fields follow one pattern: a present, non-empty value is used as is;
            // otherwise an empty string is sent. For example, productId absent or "" gives "". A
            // present value must be a String because of the cast.
            parameters.setProductId(map.containsKey("productId") && !StringUtils.isEmpty((String)map.get("productId")) ? map.get("productId") + "" : ""); // 充值商品ID
            parameters.setProductName(map.containsKey("productName") && !StringUtils.isEmpty((String)map.get("productName")) ? map.get("productName") + "" : ""); // 充值商品标题
            parameters.setUnionId(map.containsKey("roleUnionId") && !StringUtils.isEmpty((String)map.get("roleUnionId")) ? map.get("roleUnionId") + "" : ""); // 角色帮会ID
            parameters.setUnionName(map.containsKey("roleUnionName") && !StringUtils.isEmpty((String)map.get("roleUnionName")) ? map.get("roleUnionName") + "" : ""); // 角色帮会名称
            // roleCreateTime, when present, must be a Long; for example 1234567890L is sent as
            // "1234567890", and an absent key sends "".
            parameters.setTime(map.containsKey("roleCreateTime") ? "" + ((Long) map.get("roleCreateTime")).longValue() : ""); // 角色创建时间(timestamp)
            parameters.setSign(map.containsKey("sign") && !StringUtils.isEmpty((String)map.get("sign")) ? map.get("sign") + "" : ""); // 请求支付的校验字符串
            XSDK.pay((Activity)context, parameters);
        } catch (ParametersException e) {
            e.printStackTrace();
            // Uses the same code that onPayFailed sends, while a cancel uses 1512.
            payOnFail(1511, e.getMessage(), mPayCallBackListener);
        }
    }

    @Override
    public void showFloatView(Context context) {
        XSDK.showAssistor((Activity) context);
    }

    @Override
    public void submitRoleData(Context context, HashMap<String, Object> map, int type) {
        LogUtils.debug_d(TAG, "submitRoleData");
        try {
            ExtraDataParameters parameters = new ExtraDataParameters();

            // roleBalance, when present, must be a Float; for example 12.5f is sent as "12.5", and
            // an absent key sends "".
            parameters.setBalance(map.containsKey("roleBalance")?("" + ((Float) map.get("roleBalance")).floatValue()):""); //玩家余额
            parameters.setUnionId(map.containsKey("roleUnionId") && !StringUtils.isEmpty((String)map.get("roleUnionId")) ? map.get("roleUnionId") + "" : ""); // 公会ID
            parameters.setUnionName(map.containsKey("roleUnionName") && !StringUtils.isEmpty((String)map.get("roleUnionName")) ? map.get("roleUnionName") + "" : ""); // 公会名字
            parameters.setRegTime(map.containsKey("roleCreateTime")  ? "" + ((Long) map.get("roleCreateTime")).longValue() : "");// 角色创建时间(timestamp)
            parameters.setVipLevel(map.containsKey("roleVipLevel") && !StringUtils.isEmpty((String)map.get("roleVipLevel")) ? map.get("roleVipLevel") + "" : ""); // VIP 等级
            parameters.setSign(map.containsKey("sign") && !StringUtils.isEmpty((String)map.get("sign")) ? map.get("sign") + "" : "");// 请求角色数据的校验字符串
            // From here on the fields have no empty-string default, so missing keys pass null.
            parameters.setPlayerId( (String)map.get("roleId"));// 角色ID
            parameters.setPlayerName((String)map.get("roleName"));// 角色名称
            parameters.setPlayerLevel((String)map.get("roleLevel"));// 角色等级
            parameters.setPlayerPower((String) map.get("rolePower"));// 战力
            parameters.setServerId((String) map.get("serverId"));// 服务器ID
            parameters.setServerName((String) map.get("serverName"));// 服务器名称

            // Role data has no callback; nothing reports whether the submission succeeded.
            XSDK.submitExtraData((Activity)context, parameters);
        } catch (ParametersException e) {
            // A parameter failure is only printed here, with no listener notified.
            e.printStackTrace();
        }
    }

    @Override
    public void switchAccount(Context context) {
        LogUtils.debug_d(TAG, "switchAccount");
        try {
            // No parameters are passed; the result arrives through the login events with
            // isSwitchAccount true.
            XSDK.switchAccount((Activity)context, null);
        } catch (ParametersException e) {
            e.printStackTrace();
            switchAccountOnFail(e.getMessage(), mAccountCallBackListener);
        }
    }

    /**
     * An inner class, so each handler reads the outer callback fields at the moment the event
     * arrives. XSDK routes each event to the method whose XSDKEventSubscribe id matches.
     */
    private class GameSDKEventReceiver extends SDKEventReceiver {

        @XSDKEventSubscribe(
                event = 16
        )
        void onExitCanceled(String message) {
            LogUtils.debug_i(TAG, "#*G II:SDK" + message);
            // A cancelled exit goes to the cancel path of the exit listener, so the game keeps
            // running.
            OnCancel(mExitCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 15
        )
        void onExitSuccess(String message) {
            LogUtils.debug_d(TAG, "#*G II:SDK" + message);
            // Exit completion is reported through the base class helper with the listener stored
            // by exit.
            channelExitSuccess(mExitCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 2
        )
        void onInitFailed(int code, String message) {
            LogUtils.debug_e(TAG, "#*G EE: SDK初始化失败: " + message + "(" + code + ")");
            // The error code is only logged; the listener receives just the message.
            initOnFail(message, mInitCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 1
        )
        void onInitSuccess(String message) {
            LogUtils.debug_d(TAG, "#*G II: SDK初始化成功");
            // The message is not forwarded on success.
            initOnSuccess(mInitCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 6
        )
        void onLoginCancel(boolean isSwitchAccount, boolean fromFloatWindow, String message) {
            // Routing uses two flags: a switch from the floating window calls the variant with
            // true, another switch calls the plain switch variant, and no switch treats it as a
            // login cancel whatever fromFloatWindow says.
            if(isSwitchAccount) {
                if(fromFloatWindow) {
                    LogUtils.debug_i(TAG, "#*G II: SDK悬浮窗取消切换账号");
                    switchAccountOnCancel(true, message, mAccountCallBackListener);
                } else {
                    LogUtils.debug_i(TAG, "#*G II: SDK切换账号取消" + message);
                    switchAccountOnCancel(message, mAccountCallBackListener);
                }
            } else {
                LogUtils.debug_i(TAG, "#*G II: SDK取消登录: " + message);
                loginOnCancel(message, mAccountCallBackListener);
            }

        }

        @XSDKEventSubscribe(
                event = 5
        )
        void onLoginFailed(boolean isSwitchAccount, boolean fromFloatWindow, String message) {
            // Uses the same three-way routing as the cancel handler, sending failures instead of
            // cancels.
            if(isSwitchAccount) {
                if(fromFloatWindow) {
                    LogUtils.debug_e(TAG, "#*G II: SDK悬浮窗切换账号失败");
                    switchAccountOnFail(true, message, mAccountCallBackListener);
                } else {
                    LogUtils.debug_e(TAG, "#*G II: SDK切换账号失败" + message);
                    switchAccountOnFail(message, mAccountCallBackListener);
                }
            } else {
                LogUtils.debug_e(TAG, "#*G II: SDK登录失败" + message);
                loginOnFailed(message, mAccountCallBackListener);
            }

        }

        @XSDKEventSubscribe(
                event = 4
        )
        void onLoginSuccess(LoginResponse response, boolean isSwitchAccount, boolean fromFloatWindow, String message) {
            LogUtils.debug_i(TAG, "#*G II: SDK登录成功: SwitchAccount: " + isSwitchAccount + " fromFloatWindow:" + fromFloatWindow);
            // The token becomes a "utoken=" pair; for example, token abc gives "utoken=abc", and
            // the same builder goes to whichever of the three success paths applies.
            StringBuilder builder = new StringBuilder();
            builder.append("utoken=");
            builder.append(response.getToken());
            // A switch from the floating window uses the variant with true; any other switch uses
            // the plain variant.
            if(isSwitchAccount) {
                if(fromFloatWindow) {
                    LogUtils.debug_d(TAG, "#*G II: SDK悬浮窗切换账号后登录成功");
                    switchAccountOnSuccess(true, builder, mAccountCallBackListener);
                } else {
                    LogUtils.debug_d(TAG, "#*G II: SDK切换账号后登录成功");
                    switchAccountOnSuccess(builder, mAccountCallBackListener);
                }
            } else {
                // Only a non-switch login reaches loginOnSuccess.
                LogUtils.debug_d(TAG, "#*G II: SDK登录成功");
                loginOnSuccess(builder, mAccountCallBackListener);
            }

        }

        @XSDKEventSubscribe(
                event = 14
        )
        void onLogoutFailed(boolean isSwitchAccount, String message) {
            LogUtils.debug_e(TAG, "#*G II: SDK注销失败: SwitchAccount: " + isSwitchAccount + " " + message);
            // isSwitchAccount is only logged; both cases report to the same account listener.
            logoutOnFail(message, mAccountCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 13
        )
        void onLogoutSuccess(boolean isSwitchAccount, String message) {
            LogUtils.debug_d(TAG, "#*G II: SDK注销成功: " + message);
            // isSwitchAccount is ignored, so a logout done as part of a switch is reported like
            // any other logout.
            logoutOnSuccess(mAccountCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 7
        )
        void onNotLogin(String message) {
        }

        @XSDKEventSubscribe(
                event = 9
        )
        void onPayCancel(PaymentResponse response, String message) {
            LogUtils.debug_i(TAG, "#*G II:SDK支付取消" + message);
            // A cancel is reported as a pay failure with code 1512, so the listener tells it apart
            // from a real failure only by the code.
            payOnFail(1512, message, mPayCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 8
        )
        void onPayComplete(PaymentResponse response, String message) {
            LogUtils.debug_d(TAG, "#*G II:SDK支付完成" + message);
            // The response is not inspected; any completion event counts as success.
            payOnSuccess(mPayCallBackListener);
        }

        @XSDKEventSubscribe(
                event = 10
        )
        void onPayFailed(PaymentResponse response, String message) {
            LogUtils.debug_e(TAG, "#*G II:SDK支付失败" + message);
            // Uses code 1511, the same code the synchronous parameter failure in pay sends.
            payOnFail(1511, message, mPayCallBackListener);
        }
    }
}

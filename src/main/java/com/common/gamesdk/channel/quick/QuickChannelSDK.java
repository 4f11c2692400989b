/*
 * Adapts the shared Channel base class to the channel SDK's singletons (Platform, User, Payment,
 * Extend, Sdk). onCreate registers one notifier per SDK event and then starts SDK initialisation.
 * The game's init, login, switch, logout, pay and exit calls forward to the SDK, and their results
 * come back later through those notifiers, which report to the ResultCallback fields saved by
 * init, pay and exit. The init flags let init() replay a result that arrived before it was called.
 * submitRoleData caches the GameRoleInfo that pay later sends with each order, so onCreate must
 * run first and role data should be submitted before paying.
 */
package com.common.gamesdk.channel.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.parse.channel.Channel;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.cxsc001huawei.Extend;
import com.cxsc001huawei.Payment;
import com.cxsc001huawei.Platform;
import com.cxsc001huawei.Sdk;
import com.cxsc001huawei.User;
import com.cxsc001huawei.entity.GameRoleInfo;
import com.cxsc001huawei.entity.OrderInfo;
import com.cxsc001huawei.entity.UserInfo;
import com.cxsc001huawei.notifier.ExitNotifier;
import com.cxsc001huawei.notifier.InitNotifier;
import com.cxsc001huawei.notifier.LoginNotifier;
import com.cxsc001huawei.notifier.LogoutNotifier;
import com.cxsc001huawei.notifier.PayNotifier;
import com.cxsc001huawei.notifier.SwitchAccountNotifier;
import com.seldenix.android.game.state.ActivityHolder;

import java.util.HashMap;

public class QuickChannelSDK extends Channel {
    private static final String TAG = "QuickChannelSDK";

    /**
     * Saved by init() and read by the init notifier; it stays null until init() runs, so an early
     * SDK result is only recorded in the flags below.
     */
    private ResultCallback mInitCallBackListener;
    /**
     * Saved by init() and shared by the login, switch-account and logout notifiers as well as the
     * failure paths of login, switchAccount and logout.
     */
    private ResultCallback mAccountCallBackListener;
    private ResultCallback mPayCallBackListener;
    private ResultCallback mExitCallBackListener;

    private GameRoleInfo mGameRoleInfo;
    /**
     * Becomes true on either init outcome, meaning the SDK has answered and initResult and
     * mInitErrorMsg are final.
     */
    private boolean isChannelInit = false;
    private boolean initResult = false;
    private String mInitErrorMsg;


    @Override
    protected void initChannel() {
        LogUtils.debug_d(TAG, getClass().getSimpleName() + " has init");
    }

    @Override
    public boolean isSupport(int typeCode) {
        // Any type code not listed below reports false.
        boolean supportResult = false;
        switch (typeCode) {
            case 250:
                supportResult = Extend.getInstance().isFunctionSupported(107);
                break;
            case 251:
                supportResult = true;
                break;
            case 252:
                //渠道是否支持显示悬浮按钮
                supportResult = Extend.getInstance().isFunctionSupported(103);
                break;
            case 253:
                //渠道是否支持隐藏悬浮按钮
                supportResult = Extend.getInstance().isFunctionSupported(104);
                break;
        }
        return supportResult;
    }


    /**
     * 设置quick打包的监听回调
     */
    private void setQuickNotifier() {
        //设置初始化监听回调
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The flags are set before the callback check so that, if init() has not yet
                // supplied a listener, init() can replay this success later.
                isChannelInit = true;
                initResult = true;
                if (mInitCallBackListener != null) {
                    initOnSuccess(mInitCallBackListener);
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                isChannelInit = true;
                // The message is kept so a later init() can pass it to initOnFail.
                mInitErrorMsg = message;
                initResult = false;
                if (mInitCallBackListener != null) {
                    initOnFail(mInitErrorMsg, mInitCallBackListener);
                }
            }
        });

        //设置登录监听回调
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            /**
             * 登录成功
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                channelLoginCallBackToProject(userInfo);
            }
            /**
             * 取消登录
             */
            @Override
            public void onCancel() {
                // The switch flag is set by switchAccount() or the switch-account notifier and
                // decides which cancel report is used.
                if (isSwitchAccount()) {
                    switchAccountOnCancel("switchAccount cancel", mAccountCallBackListener);
                } else {
                    loginOnCancel("login cancel", mAccountCallBackListener);
                }
            }
            /**
             *
             * @param message 错误信息
             * @param trace   错误堆栈
             */
            @Override
            public void onFailed(String message, String trace) {
                LogUtils.debug_e(TAG, "login message:" + message + "  trace:" + trace);
                if (isSwitchAccount()) {
                    switchAccountOnFail(message, mAccountCallBackListener);
                } else {
                    loginOnFailed(message, mAccountCallBackListener);
                }
            }
        });

        //设置切换用户监听回调
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            //玩家切换账号成功的回调
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Setting the flag first makes channelLoginCallBackToProject report a
                // switch-account success instead of a login success.
                setSwitchAccount(true);
                channelLoginCallBackToProject(userInfo);
            }

            //玩家取消切换账号的回调
            @Override
            public void onCancel() {
                // 此次操作取消
                switchAccountOnCancel(true, "switchAccount cancel", mAccountCallBackListener);
            }

            //切换账号失败的回调
            @Override
            public void onFailed(String message, String trace) {
                // 此次操作失败
                LogUtils.debug_e(TAG, "switchAccount message:" + message + "  trace:" + trace);
                switchAccountOnFail(true, message, mAccountCallBackListener);
            }
        });

        //设置登出监听回调
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                LogUtils.debug_e(TAG, "logout onSuccess:");
                // Logout success is reported as a logout even when the switch flag is set.
                logoutOnSuccess(mAccountCallBackListener);
            }


            @Override
            public void onFailed(String error, String trace) {
                LogUtils.debug_e(TAG, "logout message:" + error + "  trace:" + trace);
                if (mAccountCallBackListener != null && mAccountCallBackListener != null) {
                    // With a listener present, the switch flag chooses between a switch-account
                    // failure and a logout failure.
                    if (isSwitchAccount()) {
                        switchAccountOnFail(error, mAccountCallBackListener);
                    } else {
                        logoutOnFail(error, mAccountCallBackListener);
                    }
                } else if (mAccountCallBackListener != null) {
                    logoutOnFail(error, mAccountCallBackListener);
                } else if (mAccountCallBackListener != null) {
                    switchAccountOnFail(error, mAccountCallBackListener);
                } else {
                    // With no listener to report to, the code starts a fresh login on the activity
                    // held by ActivityHolder.
                    User.getInstance().login(ActivityHolder.getInstance().getActivity());
                }
            }
        });


        //设置支付监听
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            /**
             * 支付成功
             * @param sdkOrderID 渠道订单号
             * @param cpOrderID 开发者自己的订单号
             * @param extension 扩展信息
             */
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extension) {
                // Only success is reported; the SDK and game order IDs and the extension are not
                // passed on.
                payOnSuccess(mPayCallBackListener);
            }

            @Override
            public void onCancel(String cpOrderID) {
                // Cancellation is reported with code 1512, while failures here and in pay() use
                // 1511.
                payOnFail(1512, "pay cancel", mPayCallBackListener);
            }

            /**
             * 支付失败
             * @param cpOrderID      开发者自己的订单号
             * @param error_message 错误信息
             * @param trace          错误堆栈
             */
            @Override
            public void onFailed(String cpOrderID, String error_message, String trace) {
                // A failure whose message contains "PAY_FINISH" is dropped and no pay callback is
                // made.
                if (!error_message.contains("PAY_FINISH")) {
                    payOnFail(1511, error_message, mPayCallBackListener);
                }
            }
        });

        //设置退出游戏监听
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                channelExitSuccess(mExitCallBackListener);
            }

            @Override
            public void onFailed(String error, String trace) {
                // An exit failure from the SDK is reported through OnCancel, not as a failure.
                OnCancel(mExitCallBackListener);
            }
        });
    }

    /**
     * 渠道登录监听参数转换
     */
    private void channelLoginCallBackToProject(UserInfo userInfo) {
        // A null userInfo is turned into a failure report on the same switch-or-login route as a
        // success would take.
        if (userInfo != null) {
            String UID = userInfo.getUID();
            String username = userInfo.getUserName();
            String user_token = userInfo.getToken();
            int channelType = Extend.getInstance().getChannelType();

            StringBuilder result = new StringBuilder();
            // For UID "u1", username "bob", token "t" and channel type 9 this builds
            // "UID=u1&username=bob&token=t&channel_code=9"; a null field is appended as the text
            // "null".
            result.append("UID=").
                    append(UID).
                    append("&username=").
                    append(username).
                    append("&token=").
                    append(user_token).
                    append("&channel_code=").
                    append(channelType);
            // A switch success needs both the flag and a listener; otherwise the result goes to
            // loginOnSuccess, even when the listener is null.
            if (isSwitchAccount() && mAccountCallBackListener != null) {
                switchAccountOnSuccess(true, result, mAccountCallBackListener);
            } else {
                loginOnSuccess(result, mAccountCallBackListener);
            }
        } else {
            if (isSwitchAccount() && mAccountCallBackListener != null) {
                switchAccountOnFail(true, "switchAccount failed: userInfo is null",
                        mAccountCallBackListener);
            } else {
                loginOnFailed("login failed: userInfo is null", mAccountCallBackListener);
            }
        }
    }


    /**
     * 游戏初始化
     * 渠道已初始化完成时直接回调初始化结果
     *
     * @param activity               Activity
     * @param paramsMap              渠道所需参数
     * @param loginCallBackListener  账号相关回调
     * @param initCallBackListener   初始化结果回调
     */
    @Override
    public void init(Context activity, HashMap<String, Object> paramsMap,
                     ResultCallback loginCallBackListener,
                     ResultCallback initCallBackListener) {
        LogUtils.debug_d(TAG, "init");
        mInitCallBackListener = initCallBackListener;
        //切换用户函数成功后需要回调
        mAccountCallBackListener = loginCallBackListener;
        // If the SDK already answered, which can happen because onCreate starts initialisation,
        // the stored result is replayed at once; otherwise the init notifier reports it when it
        // arrives.
        if (isChannelInit) {
            if (initResult) {
                initOnSuccess(mInitCallBackListener);
            } else {
                initOnFail(mInitErrorMsg, mInitCallBackListener);
            }
        }
    }

    /**
     * 登录游戏
     *
     * @param activity  Activity
     * @param paramsMap 渠道所需参数
     */
    @Override
    public void login(Context activity, HashMap<String, Object> paramsMap) {
        LogUtils.debug_d(TAG, "login");
        try {
            // A context that is not an Activity throws ClassCastException here, which is caught
            // and reported as a login failure.
            User.getInstance().login((Activity) activity);
        } catch (Exception e) {
            loginOnFailed(e.getMessage(), mAccountCallBackListener);
        }
    }

    /**
     * 切换用户
     * 需要退出后用切换的账号重新登录
     *
     * @param activity Activity
     */
    @Override
    public void switchAccount(Context activity) {
        LogUtils.debug_d(TAG, "switchAccount");
        // The flag is set before logging out so the login and logout notifiers treat the following
        // results as a switch-account flow.
        setSwitchAccount(true);
        try {
            User.getInstance().logout((Activity) activity);
        } catch (Exception e) {
            switchAccountOnFail(e.getMessage(), mAccountCallBackListener);
        }
    }

    /**
     * 退出登录
     *
     * @param activity Activity
     */
    @Override
    public void logout(Context activity) {
        LogUtils.debug_d(TAG, "logout");
        // Clearing the flag routes later login and logout failures as plain login and logout
        // reports.
        setSwitchAccount(false);
        try {
            User.getInstance().logout((Activity) activity);
        } catch (Exception e) {
            logoutOnFail(e.getMessage(), mAccountCallBackListener);
        }
    }

    /**
     * 提交角色数据
     *
     * @param activity       Activity
     * @param paramsMap      角色数据
     * @param createOrUpdate 提交类型，为4时以true提交角色信息
     */
    @Override
    public void submitRoleData(Context activity, HashMap<String, Object> paramsMap, int createOrUpdate) {
        LogUtils.debug_d(TAG, "submitRoleData");
        // The role object is created once and then reused and overwritten on each call; pay()
        // sends the same instance.
        if (mGameRoleInfo == null) {
            mGameRoleInfo = new GameRoleInfo();
        }
        try {
            // Appending "" turns each value into text, so serverId 12 becomes "12" and a missing
            // key becomes "null".
            mGameRoleInfo.setServerID(paramsMap.get("serverId") + "");
            mGameRoleInfo.setServerName(paramsMap.get("serverName") + "");
            mGameRoleInfo.setGameRoleName(paramsMap.get("roleName") + "");
            mGameRoleInfo.setGameRoleID(paramsMap.get("roleId") + "");
            mGameRoleInfo.setGameBalance(paramsMap.get("roleBalance") + "");
            mGameRoleInfo.setVipLevel(paramsMap.get("roleVipLevel") + "");
            mGameRoleInfo.setGameUserLevel(paramsMap.get("roleLevel") + "");
            mGameRoleInfo.setPartyName(paramsMap.get("roleUnionName") + "");
            mGameRoleInfo.setRoleCreateTime(paramsMap.get("roleCreateTime") + "");
            //游戏可选数据，需填空字符串
            mGameRoleInfo.setPartyId("");
            mGameRoleInfo.setGameRoleGender("");
            // Role power is the only one of the optional fields taken from paramsMap; the others
            // are sent as empty strings.
            mGameRoleInfo.setGameRolePower(paramsMap.get("rolePower") + "");
            mGameRoleInfo.setPartyRoleId("");
            mGameRoleInfo.setPartyRoleName("");
            mGameRoleInfo.setProfessionId("");
            mGameRoleInfo.setProfession("");
            mGameRoleInfo.setFriendlist("");
            // Only createOrUpdate 4 passes true to setGameRoleInfo; every other value passes
            // false.
            if (createOrUpdate == 4) {
                User.getInstance().setGameRoleInfo((Activity) activity, mGameRoleInfo, true);
            } else {
                User.getInstance().setGameRoleInfo((Activity) activity, mGameRoleInfo, false);
            }
        } catch (Exception e) {
            // Any exception, including a non-Activity context, is only logged and no callback is
            // made.
            Log.e("FFF", "FFF-ZHANGSAN>" + e.getMessage());
        }
    }

    /**
     * 支付
     * 支付结果回调到H5
     *
     * @param activity           Activity
     * @param paramsMap          订单参数，在游戏中填写
     * @param payCallBackListener 支付结果h5回调
     */
    @Override
    public void pay(Context activity, HashMap<String, Object> paramsMap, ResultCallback
            payCallBackListener) {
        LogUtils.debug_d(TAG, "pay");
        //保存支付回调，供支付结果通知使用
        mPayCallBackListener = payCallBackListener;
        try {
            OrderInfo order = new OrderInfo();
            // Order fields must be Strings and amount an Integer; a wrong type or a missing amount
            // throws inside the try and is reported as failure 1511.
            order.setCpOrderID((String) paramsMap.get("order_no"));
            order.setGoodsName((String) paramsMap.get("productName"));
            // Each order is sent as a count of one.
            order.setCount(1);
            // Cents to yuan, so 650 becomes 6.5 and 99 becomes 0.99.
            order.setAmount((((Integer) paramsMap.get("amount")) / 100.0));
            order.setGoodsID((String) paramsMap.get("productId"));
            // The channel type is passed as text in the order's extras.
            order.setExtrasParams("" + Extend.getInstance().getChannelType());

            // The role info is the object cached by submitRoleData and is null if that method was
            // never called.
            Payment.getInstance().pay((Activity) activity, order, mGameRoleInfo);
        } catch (Exception e) {
            payOnFail(1511, e.getMessage(), mPayCallBackListener);
        }
    }

    /**
     * 退出游戏
     * 如果渠道无退出界面,则交由channelNotExitDialog处理
     * 退出结果回调到H5
     *
     * @param activity      Activity
     * @param callBackLister 退出H5回调监听
     */
    @Override
    public void exit(Context activity, ResultCallback callBackLister) {
        LogUtils.debug_d(TAG, "exit");
        //在退出函数回调的时候需要回调
        mExitCallBackListener = callBackLister;
        try {
            // When the SDK shows its own exit dialog the result arrives through the exit notifier;
            // otherwise channelNotExitDialog handles the exit with the given callback directly.
            if (Platform.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit((Activity) activity);
            } else {
                channelNotExitDialog(callBackLister);
            }
        } catch (Exception e) {
            // Failures here use OnFailure, while an exit failure from the SDK uses OnCancel.
            OnFailure(e.getMessage(), mExitCallBackListener);
        }
    }

    /**
     * 调用渠道显示悬浮按钮(可选)
     *
     * @param activity Activity
     */
    @Override
    public void showFloatView(Context activity) {
        // The base behaviour runs first; the SDK call only happens when function 103 is supported,
        // and any exception is just printed.
        super.showFloatView(activity);
        try {
            if (Extend.getInstance().isFunctionSupported(103)) {
                Extend.getInstance().callFunction((Activity) activity, 103);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用渠道关闭悬浮按钮(可选)
     *
     * @param activity Activity
     */
    @Override
    public void dismissFloatView(Context activity) {
        // The base behaviour runs first; function 104 is only called when supported, and any
        // exception is just printed.
        super.dismissFloatView(activity);
        try {
            if (Extend.getInstance().isFunctionSupported(104)) {
                Extend.getInstance().callFunction((Activity) activity, 104);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onCreate(Context activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        // Orientation is given to the SDK before it initialises.
        Platform.getInstance().setIsLandScape(getOrientation(activity));
        // Notifiers are registered before Sdk.init so that neither the init result nor later
        // events are missed.
        setQuickNotifier();
        //初始化
        Sdk.getInstance().init((Activity) activity, (String) SdkCache.getInstance().get("quick_product_code"), (String) SdkCache.getInstance().get("quick_product_key"));
        // The SDK's onCreate is forwarded only after init has been started.
        Sdk.getInstance().onCreate((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onSaveInstanceState(Context activity, Bundle outState) {
        // Only the base class handles this state; nothing is passed to the SDK.
        super.onSaveInstanceState(activity, outState);
    }

    /**
     * @param activity           Activity
     */
    @Override
    public void onRestoreInstanceState(Context activity, Bundle savedInstanceState) {
        // Only the base class handles this state; nothing is passed to the SDK.
        super.onRestoreInstanceState(activity, savedInstanceState);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onStart(Context activity) {
        super.onStart(activity);
        // Like the other lifecycle methods below, the base class runs first and then the SDK gets
        // the same event with the context cast to Activity.
        Sdk.getInstance().onStart((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onResume(Context activity) {
        super.onResume(activity);
        Sdk.getInstance().onResume((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onPause(Context activity) {
        super.onPause(activity);
        Sdk.getInstance().onPause((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onStop(Context activity) {
        super.onStop(activity);
        Sdk.getInstance().onStop((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onRestart(Context activity) {
        super.onRestart(activity);
        Sdk.getInstance().onRestart((Activity) activity);
    }

    /**
     * @param activity Activity
     */
    @Override
    public void onDestroy(Context activity) {
        super.onDestroy(activity);
        Sdk.getInstance().onDestroy((Activity) activity);
    }


    /**
     * @param activity Activity
     */
    @Override
    public void onNewIntent(Context activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // The SDK gets only the intent, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }


    /**
     * @param activity    Activity
     */
    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult((Activity) activity, requestCode, resultCode, data);
    }

    /**
     * @param activity              Activity
     */
    @Override
    public void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the base class only; the SDK is not told.
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * @param activity  Activity
     */
    @Override
    public void onConfigurationChanged(Context activity, Configuration newConfig) {
        // Configuration changes go to the base class only; the SDK is not told.
        super.onConfigurationChanged(activity, newConfig);
    }
}

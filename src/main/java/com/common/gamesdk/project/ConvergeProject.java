/*
 * Connects the game-facing SDK calls to one channel implementation, chosen once from the cached
 * channel name. init must succeed first, which takes two steps: InitManager initialises, then the
 * channel initialises, and only that second success sets the shared initialized flag. Account
 * results flow in two directions. Channel auth events pass through authCallBackListener into
 * AccountManager, and AccountManager results come back through projectAccountCallBackListener to
 * the game's account listener. Pay, role submission, float views and feature checks are guarded by
 * the init and login state before they reach the backend managers and the channel. Lifecycle
 * events are forwarded to the base class and then to the channel.
 */
package com.common.gamesdk.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.ui.ToastUtils;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.parse.channel.Channel;
import com.common.gamesdk.common.utils_base.parse.channel.ChannelFactory;
import com.common.gamesdk.common.utils_base.parse.project.Project;
import com.common.gamesdk.common.utils_base.utils.CheckUtils;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.account.AccountManager;
import com.common.gamesdk.module.bean.AccountCallBackBean;
import com.common.gamesdk.module.bean.OrderInfoBean;
import com.common.gamesdk.module.bean.PurchaseParams;
import com.common.gamesdk.module.bean.PurchaseResult;
import com.common.gamesdk.module.bean.SubmitRoleParams;
import com.common.gamesdk.module.init.InitManager;
import com.common.gamesdk.module.purchase.PurchaseManager;
import com.common.gamesdk.module.submit.SubmitManager;
import com.common.gamesdk.module.time.ServerClock;
import com.seldenix.android.game.state.ActivityHolder;

import java.util.HashMap;

/**
 * @decription 接口实现类
 */
public class ConvergeProject extends Project {

    private final String TAG = "ConvergeProject";

    /**
     * Resolved once in the constructor and never reassigned. init fails when it is null; the
     * lifecycle forwarders and exit skip it when it is null, but login, pay, submitRoleData and
     * isSupport use it directly.
     */
    private Channel mChannel;
    //回调给游戏的登陆,注销等信息
    private ResultCallback apiAccountCallbackListener;
    //接收账号模块的结果并转发给游戏
    private ResultCallback projectAccountCallBackListener;
    //回调到 渠道 相应的 login logout
    private ResultCallback authCallBackListener;
    //dialog back
    private ResultCallback dialogBackKeyCallBackListener;


    /**
     * Builds the three internal listeners once, so the same instances are handed to InitManager,
     * AccountManager and the channel on every init call.
     */
    public ConvergeProject() {

        // The channel name comes from SdkCache, so that cache must be populated before this
        // project is constructed.
        mChannel = ChannelFactory.getInstance().getChannel(SdkCache.getInstance().getChannelName());

        // Given to InitManager.init. It reacts only to the exact string event "call_channel_exit"
        // and ignores every other event and all failures.
        dialogBackKeyCallBackListener = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The payload must be a String; any other type throws ClassCastException here.
                String event = (String) o;
                if ("call_channel_exit".equals(event)) {
                    // The dialog is built on whatever activity ActivityHolder currently holds,
                    // which every entry point below refreshes before calling into the managers.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHolder.getInstance().getActivity());
                    builder.setTitle("退出游戏");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the whole process immediately, without going through the
                            // channel's exit path or the lifecycle callbacks.
                            System.exit(0);
                        }
                    });
                    builder.setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // nothing
            }
        };

        // Registered with AccountManager in init. It forwards each successful AccountCallBackBean
        // unchanged to the game's listener, so setAccountCallBackLister must have been called
        // before any account event arrives.
        projectAccountCallBackListener = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AccountCallBackBean accountCallBackBean = (AccountCallBackBean) o;
                notifyAccountCallBack(accountCallBackBean);
            }

            private void notifyAccountCallBack(AccountCallBackBean accountCallBackBean) {
                // apiAccountCallbackListener is read at delivery time, so a listener set after
                // init still receives later events.
                apiAccountCallbackListener.onSuccess(accountCallBackBean);
            }


            @Override
            public void onFailure(int code, String msg) {
            }
        };


        // Passed to the channel's init. Channel auth results arrive here: successes are routed
        // into AccountManager login or logout, and failures are rewritten as account events for
        // the game.
        authCallBackListener = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The payload must be a HashMap carrying the PARAMS_OAUTH_TYPE and
                // PARAMS_OAUTH_URL keys.
                HashMap<String, Object> loginAuthData = (HashMap<String, Object>) o;
                handleAuthMap(loginAuthData);
            }

            private void handleAuthMap(final HashMap<String, Object> loginAuthData) {
                LogUtils.debug_d(TAG, mChannel.getClass().getSimpleName() + " loginAuthData = " + loginAuthData.toString());
                // The cast unboxes an Integer, so a missing key throws NullPointerException and a
                // non-Integer value throws ClassCastException.
                int callType = (int) loginAuthData.get("PARAMS_OAUTH_TYPE");
                String extras = (String) loginAuthData.get("PARAMS_OAUTH_URL");
                // The call type is passed through as the event code. 100, 101 and 104 start a
                // login carrying the extras string, 103 and 105 start a logout, and any other
                // value is dropped without a callback.
                switch (callType) {
                    case 100:
                    case 101:
                    case 104: {
                        AccountManager accountManager = AccountManager.getInstance();
                        ActivityHolder.getInstance();
                        accountManager.login(callType, extras);
                        break;
                    }
                    case 103:
                    case 105: {
                        AccountManager accountManager = AccountManager.getInstance();
                        ActivityHolder.getInstance();
                        accountManager.logout(callType);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                LogUtils.debug_e(TAG, mChannel.getClass().getSimpleName() + " msg:" + msg + "[" + code + "]");
                // Each channel failure code maps to an event code and an error code. Odd codes
                // become error 500 and even codes become 510, and each consecutive pair maps to
                // events 100, 101, 103, 104 and 105 in that order. For example, 1504 is the second
                // of the pair 1503/1504, so it reports event 101 with error 510. Codes outside
                // 1501 to 1510 are logged but never reported to the game.
                switch (code) {
                    case 1501:
                        accountOnFailCallBack(100, 500, msg);
                        break;
                    case 1502:
                        accountOnFailCallBack(100, 510, msg);
                        break;
                    case 1503:
                        accountOnFailCallBack(101, 500, msg);
                        break;
                    case 1504:
                        accountOnFailCallBack(101, 510, msg);
                        break;
                    case 1505:
                        accountOnFailCallBack(103, 500, msg);
                        break;
                    case 1506:
                        accountOnFailCallBack(103, 510, msg);
                        break;
                    case 1507:
                        accountOnFailCallBack(104, 500, msg);
                        break;
                    case 1508:
                        accountOnFailCallBack(104, 510, msg);
                        break;
                    case 1509:
                        accountOnFailCallBack(105, 500, msg);
                        break;
                    case 1510:
                        accountOnFailCallBack(105, 510, msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 项目的的初始化方法
     */
    @Override
    protected synchronized void initProject() {
        LogUtils.debug_d(TAG, getClass().getSimpleName() + " has init");
        // Defers to the base class after logging; the method is synchronized so that two threads
        // cannot run project initialisation at the same time.
        super.initProject();

    }


    /**
     * 是否打印log
     */
    @Override
    public void setDebugLogModel(boolean isDebug) {
        LogUtils.setDebugLogModel(isDebug);
    }


    /**
     * 是否已经初始化成功
     */
    @Override
    public boolean isHasInited() {
        // Reads the shared flag that init sets to true only after the channel has initialised
        // successfully.
        return InitManager.getInstance().isInitialized();
    }


    /**
     * The sequence is: validate the activity, validate the channel, wire the account callback,
     * return early if already initialised, then run InitManager.init followed by the channel's
     * init. callBackListener gets exactly one result on every path.
     */
    @Override
    public void init(final Activity activity, final ResultCallback callBackListener) {

        LogUtils.debug_d(TAG, "init");

        // Checked before anything is stored, so a null activity never replaces the one in
        // ActivityHolder.
        if (activity == null) {
            callBackListener.onFailure(512, "activity is null");
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);

        // Clears the initialized flag, so later login, pay and other calls stay blocked behind
        // their init checks.
        if (mChannel == null) {
            callBackListener.onFailure(512, "Channel Object is null");
            InitManager.getInstance().setInitialized(false);
            return;
        }

        //设置账号回调
        AccountManager.getInstance().setCallback(projectAccountCallBackListener);


        // This check comes after the account callback is wired, so calling init again still
        // re-registers projectAccountCallBackListener before reporting success.
        if (isHasInited()) {
            callBackListener.onSuccess("init success");
            return;
        }
        // Hands the back-key dialog listener to InitManager. The channel is only initialised once
        // this first step succeeds.
        InitManager.getInstance().init(activity, dialogBackKeyCallBackListener, new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                LogUtils.debug_d(TAG, "init success");
                //给渠道API  设置回调到游戏方
                mChannel.init(activity, null, authCallBackListener, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtils.debug_d(TAG, mChannel.getClass().getSimpleName() + " init success");
                        // This is the only place the flag becomes true, so a failure at either
                        // step leaves the project uninitialised.
                        InitManager.getInstance().setInitialized(true);
                        callBackListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug_e(TAG, mChannel.getClass().getSimpleName() + " init failed msg:" + msg + "[" + code + "]");
                        InitManager.getInstance().setInitialized(false);
                        // Both failure paths report code 500; the message prefix "c_init" versus
                        // "init" tells whether the channel or InitManager failed.
                        callBackListener.onFailure(500, "c_init failed msg:" + msg + "[" + code + "]");
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.debug_e(TAG, "init failed msg:" + msg + "[" + code + "]");
                callBackListener.onFailure(500, "init failed msg:" + msg + "[" + code + "]");
            }
        });
    }


    /**
     * 账号相关回调的返回接口
     */
    @Override
    public void setAccountCallBackLister(ResultCallback callBackLister) {
        // Every account event is delivered here, including the failures built by
        // accountOnFailCallBack. Set it before init or login, because both paths dereference it.
        apiAccountCallbackListener = callBackLister;
    }


    /**
     * 登陆
     */
    @Override
    public void login(Activity activity, HashMap<String, Object> loginMap) {

        LogUtils.debug_d(TAG, "login");

        // Reported as a login event with code 512 through the account listener, not through a
        // direct callback.
        if (activity == null) {
            accountOnFailCallBack(100, 512, "activity is null");
            return;
        }

        // When not initialised, only a toast is shown and no account event is sent, so the game
        // receives nothing.
        if (!InitManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);

        // The login result comes back asynchronously through authCallBackListener and then
        // AccountManager, not from this call.
        mChannel.login(activity, loginMap);
    }

    /**
     * Packages a failure as a successful delivery of an AccountCallBackBean. The game therefore
     * tells success from failure by the bean's event and error code, not by which callback method
     * fires.
     */
    private void accountOnFailCallBack(int event, int code, String msg) {
        AccountCallBackBean accountCallBackBean = new AccountCallBackBean();
        accountCallBackBean.setEvent(event);
        accountCallBackBean.setErrorCode(code);
        accountCallBackBean.setMsg(msg);
        apiAccountCallbackListener.onSuccess(accountCallBackBean);
    }


    /**
     * 切换账号
     */
    @Override
    public void switchAccount(Activity activity) {

        LogUtils.debug_d(TAG, "switchAccount");

        if (activity == null) {
            accountOnFailCallBack(101, 512, "activity is null");
            return;
        }
        if (!InitManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }
        // Switching needs an active login; otherwise the game gets event 101 with code 1100.
        if (!AccountManager.getInstance().isLoggedIn()) {
            accountOnFailCallBack(101, 1100, "account has not login");
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);


        // Feature 250 is the capability flag this class checks before switching accounts.
        // Unsupported channels produce only a toast in debug mode or an info log otherwise, and no
        // account event.
        if (isSupport(250)) {
            mChannel.switchAccount(activity);
        } else {
            if (LogUtils.getDebugLogModel()) {
                ToastUtils.showToast(activity, "not support switch_account function");
            } else {
                LogUtils.i(TAG, "not support switch_account function");
            }
        }
    }


    /**
     * 注销
     */
    @Override
    public void logout(Activity activity) {
        LogUtils.debug_d(TAG, "logout");
        // The init check runs before the null-activity check, so a null activity here reaches
        // ToastUtils when the project is not initialised.
        if (!InitManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }
        // An account that is not logged in yields event 103 with code 1100, the same event number
        // logout failures use in authCallBackListener.
        if (!AccountManager.getInstance().isLoggedIn()) {
            accountOnFailCallBack(103, 1100, "account has not login");
            return;
        }

        if (activity == null) {
            accountOnFailCallBack(103, 512, "activity is null");
            return;
        }
        ActivityHolder.getInstance().setActivity(activity);
        // Feature 251 gates logout in the same way that 250 gates switchAccount.
        if (isSupport(251)) {
            mChannel.logout(activity);
        } else {
            if (LogUtils.getDebugLogModel()) {
                ToastUtils.showToast(activity, "not support logout function");
            } else {
                LogUtils.i(TAG, "not support logout function");
            }
        }
    }

    /**
     * 支付
     *
     * @param callBackListener  结果回调到 CP 使用
     */
    @Override
    public void pay(final Activity activity, final HashMap<String, Object> mapPurchaseParams, final ResultCallback callBackListener) {

        // callBackListener can receive onSuccess twice. The first call carries a PurchaseResult
        // with status 1 and the order number once the backend order exists. The second carries a
        // PurchaseResult with status 2 and no order once the channel payment succeeds. Any failure
        // arrives once through onFailure.
        LogUtils.debug_d(TAG, "pay");
        if (activity == null) {
            callBackListener.onFailure(512, "activity is null");
            return;
        }
        // An uninitialised project only shows a toast and never calls callBackListener.
        if (!InitManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            callBackListener.onFailure(1100, "account has not login");
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);
        // Concatenating with an empty string turns each value into text; an absent key or null
        // value becomes the four-character string "null" rather than an empty string.
        String amount = mapPurchaseParams.get("amount") + "";
        String productId = mapPurchaseParams.get("productId") + "";
        String productName = mapPurchaseParams.get("productName") + "";
        String productDesc = mapPurchaseParams.get("productDesc") + "";
        String roleId = mapPurchaseParams.get("roleId") + "";
        String roleName = mapPurchaseParams.get("roleName") + "";
        String roleLevel = mapPurchaseParams.get("roleLevel") + "";
        String rolePower = mapPurchaseParams.get("rolePower") + "";
        String serverId = mapPurchaseParams.get("serverId") + "";
        String serverName = mapPurchaseParams.get("serverName") + "";
        String cpOrder = mapPurchaseParams.get("cpOrder") + "";
        String extension = mapPurchaseParams.get("extension") + "";
        String roleUnionId = "";
        String roleUnionName = "";
        // The union fields are optional and must be Strings if present. An absent or empty value
        // leaves them as the empty string instead of "null".
        if (mapPurchaseParams.containsKey("roleUnionId")) {
            String str = (String) mapPurchaseParams.get("roleUnionId");
            if (!CheckUtils.isEmpty(str)) {
                roleUnionId = mapPurchaseParams.get("roleUnionId") + "";
            }
        }
        if (mapPurchaseParams.containsKey("roleUnionName")) {
            String str = (String) mapPurchaseParams.get("roleUnionName");
            if (!CheckUtils.isEmpty(str)) {
                roleUnionName = mapPurchaseParams.get("roleUnionName") + "";
            }
        }

        final PurchaseParams purchaseParams = new PurchaseParams();
        purchaseParams.setAmount(amount);
        purchaseParams.setProductId(productId);
        purchaseParams.setProductName(productName);
        purchaseParams.setProductDesc(productDesc);
        purchaseParams.setPlayerId(roleId);
        purchaseParams.setPlayerName(roleName);
        purchaseParams.setPlayerLevel(roleLevel);
        purchaseParams.setPlayerPower(rolePower);
        purchaseParams.setServerId(serverId);
        purchaseParams.setServerName(serverName);
        purchaseParams.setCpOrder(cpOrder);
        purchaseParams.setCpExtension(extension);
        purchaseParams.setUnionId(roleUnionId);
        purchaseParams.setUnionName(roleUnionName);

        // Channel-specific extras are attached so that the backend order carries them along with
        // the game's parameters.
        purchaseParams.setExtras(mChannel.getExtras());

        // rolePower, extension and the union fields are not checked, so they may be empty. Every
        // other field must be non-empty or the order request is never sent.
        if (CheckUtils.isEmpty(purchaseParams.getAmount()
                , purchaseParams.getProductId()
                , purchaseParams.getProductName()
                , purchaseParams.getProductDesc()
                , purchaseParams.getPlayerId()
                , purchaseParams.getPlayerName()
                , purchaseParams.getPlayerLevel()
                , purchaseParams.getServerId()
                , purchaseParams.getServerName()
                , purchaseParams.getCpOrder())) {
            callBackListener.onFailure(512, "please check pay required parameters");
            return;
        }


        // Step one creates the order through PurchaseManager. Only on success does step two call
        // the channel, so a failed order never reaches the channel.
        PurchaseManager.getInstance().pay(purchaseParams, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.debug_d(TAG, o);
                String orderInfo = (String) o;

                // The success payload must be a JSON string shaped like OrderInfoBean. Its extend
                // part is re-serialised to JSON text so the channel receives it as a string.
                OrderInfoBean bean = GsonUtils.getInstance().fromJson(orderInfo, OrderInfoBean.class);
                String orderNo = bean.getOrder_no();

                String resultData = GsonUtils.getInstance().toJson(bean.getExtend());
                // Status 1 is reported before the channel payment starts, so the game learns the
                // order number even if the payment later fails.
                PurchaseResult result = new PurchaseResult(1, orderNo);
                callBackListener.onSuccess(result);


                // The caller's own map is modified: order_no and extend are added so the channel
                // receives the backend order alongside the original parameters.
                mapPurchaseParams.put("order_no", orderNo);
                mapPurchaseParams.put("extend", resultData);

                mChannel.pay(activity, mapPurchaseParams, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        PurchaseResult purchaseResult = new PurchaseResult(2, null);
                        callBackListener.onSuccess(purchaseResult);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug_e(TAG, "c_pay failed msg:" + msg + "[" + code + "]");
                        // The channel's own failure code is passed through unchanged, unlike the
                        // order-creation failure below, which is always reported as 1101.
                        callBackListener.onFailure(code, "c_pay failed msg:" + msg + "[" + code + "]");

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure to create the order is logged with the backend's code and message; the
                // game then receives code 1101 with that detail in the text.
                LogUtils.debug_e(TAG, "create orderID failed msg:" + msg + "[" + code + "]");
                //创建orderID失败
                callBackListener.onFailure(1101, "create orderID failed msg:" + msg + "[" + code + "]");
            }
        });
    }


    /**
     * 退出
     */
    @Override
    public void exit(Activity activity, ResultCallback callBackListener) {
        // exit has no init or login check and stores the activity even if it is null. If there is
        // no channel, callBackListener is never called.
        LogUtils.debug_d(TAG, "exit");
        ActivityHolder.getInstance().setActivity(activity);
        if (mChannel != null) {
            mChannel.exit(activity, callBackListener);
        }
    }

    @Override
    public void submitRoleData(Activity activity, HashMap<String, Object> mapSubmitParams, final ResultCallback callBackListener) {
        // Builds SubmitRoleParams for the backend and separately passes the caller's raw map and
        // dataType to the channel. Only the backend result reaches callBackListener.
        LogUtils.debug_d(TAG, "submitRoleData");
        if (activity == null) {
            callBackListener.onFailure(512, "activity is null");
            return;
        }

        if (!InitManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "please init first");
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            callBackListener.onFailure(1100, "account has not login");
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);


        // dataType must be present as an Integer; a missing key throws NullPointerException at
        // this unboxing cast.
        final int dataType = (int) mapSubmitParams.get("dataType");
        String roleId = mapSubmitParams.get("roleId") + "";
        String roleName = mapSubmitParams.get("roleName") + "";
        String roleLevel = mapSubmitParams.get("roleLevel") + "";
        String rolePower = mapSubmitParams.get("rolePower") + "";
        String serverId = mapSubmitParams.get("serverId") + "";
        String serverName = mapSubmitParams.get("serverName") + "";
        String roleVipLevel = "";
        float roleBalance = 0;
        long roleCreateTime = 0;
        String roleUnionId = "";
        String roleUnionName = "";
        // roleVipLevel is optional and must be a String when present; absent or empty values stay
        // as the empty string.
        if (mapSubmitParams.containsKey("roleVipLevel")) {
            String str = (String) mapSubmitParams.get("roleVipLevel");
            if (!CheckUtils.isEmpty(str)) {
                roleVipLevel = mapSubmitParams.get("roleVipLevel") + "";
            }
        }

        // When present, roleBalance must be a boxed Float and roleCreateTime a boxed Long,
        // otherwise the cast throws. When absent they default to 0, so roleCreateTime is sent as
        // "0".
        if (mapSubmitParams.containsKey("roleBalance")) {
            roleBalance = (float) mapSubmitParams.get("roleBalance");
        }

        if (mapSubmitParams.containsKey("roleCreateTime")) {
            roleCreateTime = (long) mapSubmitParams.get("roleCreateTime");
        }

        if (mapSubmitParams.containsKey("roleUnionId")) {
            String str = (String) mapSubmitParams.get("roleUnionId");
            if (!CheckUtils.isEmpty(str)) {
                roleUnionId = mapSubmitParams.get("roleUnionId") + "";
            }
        }
        if (mapSubmitParams.containsKey("roleUnionName")) {
            String str = (String) mapSubmitParams.get("roleUnionName");
            if (!CheckUtils.isEmpty(str)) {
                roleUnionName = mapSubmitParams.get("roleUnionName") + "";
            }
        }

        final SubmitRoleParams submitRoleParams = new SubmitRoleParams();
        submitRoleParams.setRoleId(roleId);
        submitRoleParams.setRoleName(roleName);
        submitRoleParams.setRoleLevel(roleLevel);
        submitRoleParams.setRolePower(rolePower);
        submitRoleParams.setServerId(serverId);
        submitRoleParams.setServerName(serverName);
        submitRoleParams.setVipLevel(roleVipLevel);
        submitRoleParams.setBalance(roleBalance);
        submitRoleParams.setRoleCreateTime(String.valueOf(roleCreateTime));
        submitRoleParams.setRoleUnionId(roleUnionId);
        submitRoleParams.setPartyName(roleUnionName);
        submitRoleParams.setExtra(mChannel.getExtras());


        // Only values 1 to 7 are accepted. The check runs after the params are built, so the casts
        // above can already have thrown for a bad map.
        if (dataType <= 0 || dataType > 7) {
            callBackListener.onFailure(512, "dataType incorrect");
            return;
        }

        // Type 1 requires only the server fields and fills empty role fields with placeholder
        // text. Every other type requires role id, name, level and both server fields.
        if (dataType == 1) {
            if (CheckUtils.isEmpty(submitRoleParams.getServerId(), submitRoleParams.getServerName())) {
                callBackListener.onFailure(512, "serverId or serverName is null");
                return;
            }

            if (TextUtils.isEmpty(roleId)) {
                submitRoleParams.setRoleId("zq_playerId");
            }
            if (TextUtils.isEmpty(roleName)) {
                submitRoleParams.setRoleName("zq_playerName");
            }
            if (TextUtils.isEmpty(roleLevel)) {
                submitRoleParams.setRoleLevel("zq_playerLevel");
            }
        } else {

            if (CheckUtils.isEmpty(submitRoleParams.getRoleId()
                    , submitRoleParams.getRoleName()
                    , submitRoleParams.getRoleLevel()
                    , submitRoleParams.getServerId()
                    , submitRoleParams.getServerName())) {
                callBackListener.onFailure(512, "please check submit role data required parameters");
                return;
            }
        }

        // Type 1 is not sent to SubmitManager, so for it callBackListener gets no result from this
        // method on the success path.
        if (dataType != 1) {
            SubmitManager.getInstance().submitRoleData(submitRoleParams, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    LogUtils.debug_d(TAG, "submitRoleData success dataType:" + dataType + " submit time:" + ServerClock.getInstance().currentTime());
                    // Success reports the ServerClock time instead of the backend payload, so the
                    // game receives the submit time as a number.
                    callBackListener.onSuccess(ServerClock.getInstance().currentTime());
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.debug_e(TAG, "submitRoleData failed dataType:" + dataType + "  msg:" + msg + "[" + code + "]");
                    callBackListener.onFailure(500, "submitRoleData failed msg:" + msg + "[" + code + "]");
                }
            });
        }
        // The channel is told for every valid dataType, including 1. It does not wait for the
        // backend result and is not told if the backend fails.
        mChannel.submitRoleData(activity, mapSubmitParams, dataType);

    }


    @Override
    public void showFloatView(Activity activity) {
        LogUtils.debug_d(TAG, "showFloatView");
        // Returns silently when not initialised or not logged in: no toast and no callback, unlike
        // the account methods above.
        if (!InitManager.getInstance().isInitialized()) {
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        ActivityHolder.getInstance().setActivity(activity);

        // Feature 252 gates showing the float view and 253 gates dismissing it; an unsupported
        // channel only produces an info log.
        if (isSupport(252)) {
            mChannel.showFloatView(activity);
        } else {
            LogUtils.i(TAG, "not support show_float_window function");
        }
    }


    @Override
    public void dismissFloatView(Activity activity) {
        LogUtils.debug_d(TAG, "dismissFloatView");
        // Dismissing needs only initialisation, not a login, so the float view can still be
        // removed after logout.
        if (!InitManager.getInstance().isInitialized()) {
            return;
        }
        ActivityHolder.getInstance().setActivity(activity);
        if (isSupport(253)) {
            mChannel.dismissFloatView(activity);
        } else {
            LogUtils.i(TAG, "not support dismiss_float_window function");
        }
    }

    @Override
    public boolean isFunctionSupported(int functionType) {
        // Exposes the same channel capability check that guards switchAccount, logout and the
        // float views, so the game can query any feature number directly.
        return isSupport(functionType);
    }

    @Override
    public void extendFunction(Activity activity, int functionType, Object extendParams, ResultCallback callback) {
        LogUtils.debug_d(TAG, "extendFunction");
    }

    private boolean isSupport(int funcType) {
        // Depends entirely on the channel's own answer; mChannel is not null-checked here.
        return mChannel.isSupport(funcType);
    }


    @Override
    public String getChannelID() {
        // These identifiers come from SdkCache rather than the channel, and the activity
        // parameters of the two methods below are ignored.
        return SdkCache.getInstance().getChannelId();
    }

    @Override
    public String getAppID(Activity activity) {
        return SdkCache.getInstance().getAppId();
    }

    @Override
    public String getGameID(Activity activity) {
        return SdkCache.getInstance().getGameId();
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        LogUtils.debug_d(TAG, "onAttachedToWindow");
        // Each lifecycle forwarder calls the base class first and then the channel if one exists,
        // so base handling always runs before channel handling.
        super.onAttachedToWindow(activity);
        if (mChannel != null) {
            mChannel.onAttachedToWindow(activity);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        LogUtils.debug_d(TAG, "attachBaseContext");
        // Called with a Context rather than an Activity, so it may run before init has stored any
        // activity.
        super.attachBaseContext(newBase);
        if (mChannel != null) {
            mChannel.attachBaseContext(newBase);
        }
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtils.debug_d(TAG, "onCreate");
        super.onCreate(activity, savedInstanceState);
        if (mChannel != null) {
            mChannel.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.debug_d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(activity, outState);
        if (mChannel != null) {
            mChannel.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        LogUtils.debug_d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(activity, savedInstanceState);
        if (mChannel != null) {
            mChannel.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        LogUtils.debug_d(TAG, "onStart");
        super.onStart(activity);
        if (mChannel != null) {
            mChannel.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.debug_d(TAG, "onResume");
        super.onResume(activity);
        if (mChannel != null) {
            mChannel.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.debug_d(TAG, "onPause");
        super.onPause(activity);
        if (mChannel != null) {
            mChannel.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        LogUtils.debug_d(TAG, "onStop");
        super.onStop(activity);
        if (mChannel != null) {
            mChannel.onStop(activity);
        }
    }


    @Override
    public void onRestart(Activity activity) {
        LogUtils.debug_d(TAG, "onRestart");
        super.onRestart(activity);
        if (mChannel != null) {
            mChannel.onRestart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.debug_d(TAG, "onDestroy");
        super.onDestroy(activity);
        if (mChannel != null) {
            mChannel.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.debug_d(TAG, "onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mChannel != null) {
            mChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.debug_d(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (mChannel != null) {
            mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.debug_d(TAG, "onNewIntent");
        super.onNewIntent(activity, intent);
        if (mChannel != null) {
            mChannel.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtils.debug_d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(activity, newConfig);
        if (mChannel != null) {
            mChannel.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        LogUtils.debug_d(TAG, "onKeyDown");
        // Unlike the other forwarders, this one skips the base class and returns the channel's
        // answer, falling back to false when there is no channel.
        if (mChannel != null) {
            return mChannel.onKeyDown(activity, keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        LogUtils.debug_d(TAG, "onBackPressed");
        // The base class runs before the channel here too, so any back handling in the base class
        // happens first.
        super.onBackPressed(activity);
        if (mChannel != null) {
            mChannel.onBackPressed(activity);
        }
    }
}

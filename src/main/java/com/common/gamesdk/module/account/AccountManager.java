/*
 * Keeps the current account in a lazily created singleton and reports login, account switch and
 * logout results to one ResultCallback. login sends a POST carrying the extras string. The reply
 * JSON becomes an AccountBean marked logged in, with the user ID standing in for a null user name,
 * and is handed to loginCallback. That callback stores the bean, copies its fields into SdkCache
 * and reports an AccountCallBackBean whose event is picked by the two switching flags login set.
 * logout clears memory and cache and reports too. setCallback must be called first, or these
 * reports are dropped.
 */
package com.common.gamesdk.module.account;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.net.RequestClient;
import com.common.gamesdk.common.utils_base.net.RequestClient.RequestBuilder;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.bean.AccountBean;
import com.common.gamesdk.module.bean.AccountCallBackBean;

import java.util.HashMap;

/**
 * 账户管理器（单例）
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    // ========== 依赖 ==========
    private ResultCallback callback;

    // ========== 状态 ==========
    private AccountBean accountBean;
    /**
     * Set by login when its event is 101, and cleared by loginCallback once that result is
     * reported; with switchingFromFloat it decides which event code the reply is reported under.
     */
    private boolean switchingAccount = false;
    private boolean switchingFromFloat = false;

    // ========== 单例 ==========
    private static volatile AccountManager instance;

    /**
     * Double-checked locking: the volatile instance lets the unlocked first check skip the monitor
     * once the manager exists, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    // ========== 初始化 ==========

    public final void setCallback(ResultCallback callback) {
        // Receives every login, switch and logout report; while it is null, notifyCallback builds
        // the result and discards it.
        this.callback = callback;
    }

    // ========== 登录相关 ==========

    private void saveAccountInfo(AccountBean bean) {
        if (bean != null) {
            SdkCache.getInstance().put("user_id", bean.getUserID());
            SdkCache.getInstance().put("user_name", bean.getUserName());
            SdkCache.getInstance().put("user_token", bean.getUserToken());
            SdkCache.getInstance().put("user_extend", bean.getExtend());
            // is_login comes from isLoggedIn(), which reads accountBean, so accountBean must be
            // assigned before this method runs for the cached flag to be true.
            SdkCache.getInstance().put("is_login", Boolean.valueOf(isLoggedIn()));
        }
    }

    /**
     * Errors and cancels are also delivered through the callback's onSuccess; the caller tells
     * them apart by the errorCode inside the bean, which is 201 on success.
     */
    private void notifyCallback(int event, int errorCode, AccountBean bean, String msg) {
        AccountCallBackBean callBackBean = new AccountCallBackBean();
        callBackBean.setEvent(event);
        callBackBean.setErrorCode(errorCode);
        callBackBean.setAccountBean(bean);
        callBackBean.setMsg(msg);
        if (callback != null) {
            callback.onSuccess(callBackBean);
        }
    }

    private void clearAccountInfo() {
        // Nulled before the cache writes so that isLoggedIn() returns false and is_login is stored
        // as false.
        accountBean = null;
        SdkCache.getInstance().put("user_id", "");
        SdkCache.getInstance().put("user_name", "");
        SdkCache.getInstance().put("user_token", "");
        SdkCache.getInstance().put("user_extend", "");
        SdkCache.getInstance().put("is_login", Boolean.valueOf(isLoggedIn()));
    }

    // event: 101 切换账号，104 从悬浮窗切换账号，其余为普通登录
    public final void login(int event, String extras) {
        // Event 101 gives switchingAccount true and switchingFromFloat false, 104 gives the
        // reverse, and any other value, such as 100, clears both, so the reply is reported as a
        // plain login.
        switchingAccount = (event == 101);
        switchingFromFloat = (event == 104);
        HashMap<String, String> map = new HashMap<>();
        map.put("extras", extras);
        RequestBuilder builder = new RequestBuilder();
        builder.params(map)
                .method("POST")
                .url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.LOGIN))
                .callback(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String jsonResult = data.toString();
                        AccountBean loginBean = GsonUtils.getInstance().fromJson(jsonResult, AccountBean.class);
                        //登录状态
                        loginBean.setLoginState(true);
                        //返回用户名，若为空，则取用户id
                        String userName = loginBean.getUserName();
                        // Only a null name falls back to the user ID; an empty name is kept as is.
                        if (userName == null) {
                            userName = loginBean.getUserID();
                        }
                        loginBean.setUserName(userName);
                        // State changes and reporting happen in loginCallback, not here.
                        loginCallback.onSuccess(loginBean);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        loginCallback.onFailure(errorCode, errorMsg);
                    }
                });

        RequestClient requestClient = builder.build();
        requestClient.execute();
    }

    private ResultCallback loginCallback = new ResultCallback() {
        @Override
        public final void onSuccess(Object data) {
            handleLogin(((AccountBean) data));
        }

        private void handleLogin(AccountBean params) {

            LogUtils.debug_d(TAG, "loginInfo：" + params.toString());
            // Assigned before saveAccountInfo so the is_login value written to the cache reflects
            // this login.
            accountBean = params;
            saveAccountInfo(params);

            if (switchingAccount) {
                 // Every success is reported with code 201; only the event number (101, 104 or
                 // 100) and the message differ.
                 notifyCallback(101, 201, params, "user switchAccount success");
                switchingAccount = false;
            } else if (switchingFromFloat) {
                switchingFromFloat = false;
                 notifyCallback(104, 201, params, "user switchAccount success from floatWindow");
            } else {
                 notifyCallback(100, 201, params, "user login success");
            }
        }

        @Override
        public final void onFailure(int errorCode, String errorMsg) {
            // Only the in-memory bean is cleared; SdkCache keeps the values written by the last
            // successful login.
            accountBean = null;
            if (switchingAccount) {

                switchingAccount = false;
                // Code 510 is reported as a cancel with a fixed message; any other code passes the
                // server's message through. For example, 510 during a 101 switch reports event
                // 101, code 510, "user logout cancel".
                if (errorCode == 510) {
                     notifyCallback(101, 510, null, "user logout cancel");
                } else {
                     notifyCallback(101, errorCode, null, errorMsg);
                }

            } else if (switchingFromFloat) {
                switchingFromFloat = false;
                if (errorCode == 510) {
                     notifyCallback(104, 510, null, "user switchAccount from floatWindow cancel");
                } else {
                     notifyCallback(104, errorCode, null, errorMsg);
                }

            } else {

                if (errorCode == 510) {
                     notifyCallback(100, 510, null, "user login cancel");
                } else {
                     notifyCallback(100, errorCode, null, errorMsg);
                }

            }
        }
    };

    public final boolean isLoggedIn() {
        // False when no bean is held; otherwise the bean's own state, which a successful login
        // sets to true.
        return accountBean != null ? accountBean.getLoginState() : false;
    }

    // event 105: 从悬浮窗退出登录
    public final void logout(int event) {
        clearAccountInfo();
        // Any event code is passed through unchanged, and only 105 gets the float-window message;
        // code 201 is reported even if nobody was logged in.
        if (event == 105) {
            notifyCallback(event, 201, null, "user logout success from floatWindow");
        } else {
            notifyCallback(event, 201, null, "user logout success");
        }
    }

}

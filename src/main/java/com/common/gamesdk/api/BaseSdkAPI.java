/*
 * Single shared entry point that forwards game SDK calls (init, login, account switching, logout,
 * payment, role submission, exit, float view and activity lifecycle) to the Project obtained from
 * ProjectLoader. Account events come back through one ResultCallback that init registers on the
 * Project. The event number picks a handler, which turns the status code into an event type, shows
 * or hides the float view, and sends a JSON AccountEventResultInfo to the game's
 * AccountCallBackLister. Payment, role submission and exit wrap the game's listener in
 * ResultCallback adapters that translate results and failure codes. init must run first, or
 * account events never reach the game.
 */
package com.common.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.common.gamesdk.bean.info.AccountEventResultInfo;
import com.common.gamesdk.bean.info.PlayerInfo;
import com.common.gamesdk.bean.params.GameRoleParams;
import com.common.gamesdk.bean.params.PayParams;
import com.common.gamesdk.common.base.exception.SDKParametersException;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.parse.project.Project;
import com.common.gamesdk.common.utils_base.parse.project.ProjectLoader;
import com.common.gamesdk.common.utils_base.utils.ParamsMapper;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.listener.AccountCallBackLister;
import com.common.gamesdk.listener.ExitCallBackLister;
import com.common.gamesdk.listener.InitCallBackLister;
import com.common.gamesdk.listener.PurchaseCallBackListener;
import com.common.gamesdk.listener.SubmitRoleCallBackListener;
import com.common.gamesdk.module.bean.AccountBean;
import com.common.gamesdk.module.bean.AccountCallBackBean;
import com.common.gamesdk.module.bean.PurchaseResult;
import com.seldenix.android.game.state.ActivityHolder;

import java.util.HashMap;

public class BaseSdkAPI {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BaseSdkAPI INSTANCE;
    /**
     * Game listener stored by init; while it is null, accountCallBack builds each event but
     * delivers nothing.
     */
    private AccountCallBackLister mAccountCallBackLister;
    private static final String TAG = BaseSdkAPI.class.getSimpleName();
    /**
     * Dispatcher handed to the Project in init; every account event the Project reports arrives at
     * its onSuccess.
     */
    private ResultCallback mSDKAccountCallBackLister;
    private Project mProject;
    private Activity mActivity;

    public BaseSdkAPI() {
        // Float view changes driven by account events use the current activity, read again when
        // each event arrives, and are skipped while there is none.
        mActivity = ActivityHolder.getInstance().getActivity();
        // The loader instance is fetched and discarded; only the static getProject result is kept,
        // and every public method delegates to it.
        ProjectLoader.getInstance();
        mProject = ProjectLoader.getProject();
        mSDKAccountCallBackLister = new ResultCallback<AccountCallBackBean>() {
            @Override
            public void onSuccess(AccountCallBackBean result) {
                mActivity = ActivityHolder.getInstance().getActivity();
                int event = result.getEvent();
                int status = result.getErrorCode();
                AccountBean loginInfo = result.getAccountBean();
                String msg = result.getMsg();
                // Event numbers choose the handler: 100 login, 101 switch, 103 logout, 104 float
                // switch, 105 float logout. Any other number, such as 102, matches no case and the
                // game receives nothing.
                switch (event) {
                    case 100:
                        loginEventCallBack(status, loginInfo, msg);
                        break;
                    case 101:
                        switchEventCallBack(status, loginInfo, msg);
                        break;
                    case 103:
                        logoutEventCallBack(status, msg);
                        break;
                    case 104:
                        floatSwitchAccountEventCallBack(status, loginInfo, msg);
                        break;
                    case 105:
                        floatLogoutEventCallBack(status, msg);
                        break;
                }
            }

            // Failures reported on the account channel are not passed on to the game.
            @Override
            public void onFailure(int code, String msg) {

            }
        };

    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * keeps two racing threads from each creating one.
     */
    public static BaseSdkAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseSdkAPI.class) {
                if (INSTANCE == null)
                    INSTANCE = new BaseSdkAPI();
            }
        }
        return INSTANCE;
    }

    public void setDebugLogModel(boolean isDebug) {
        mProject.setDebugLogModel(isDebug);
    }


    public boolean initSuccessed() {
        return mProject.isHasInited();
    }

    /**
     * Both listeners are checked before the Project is touched, so a null one throws
     * SDKParametersException with nothing registered. The activity itself is not checked here.
     */
    public void init(Activity activity, AccountCallBackLister callBack, final InitCallBackLister initCallBackListener) throws SDKParametersException {
        if (callBack == null) {
            throw new SDKParametersException("AccountCallBackLister is null, please new AccountCallBackLister() first");
        }
        if (initCallBackListener == null) {
            throw new SDKParametersException("InitCallBackLister is null, please new InitCallBackLister()");
        }
        // The listener is stored and the dispatcher registered before Project.init runs, so any
        // account event raised during initialisation can already reach the game.
        mAccountCallBackLister = callBack;
        mProject.setAccountCallBackLister(mSDKAccountCallBackLister);
        // The adapter discards the success result and forwards failure codes and messages
        // unchanged.
        mProject.init(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                initCallBackListener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                initCallBackListener.onFailure(code, msg);

            }
        });


    }

    public void login(Activity activity) {
        // No callback is passed, so this call reports nothing itself; whatever the game learns
        // arrives through the account events.
        mProject.login(activity, null);
    }


    public void switchAccount(Activity activity) {
        mProject.switchAccount(activity);
    }


    public void logout(Activity activity) {
        mProject.logout(activity);
    }

    /**
     * Status 201 gives type 1012, 510 gives 1014, and anything else 1013; the float view is left
     * alone and no token is sent.
     */
    private void floatLogoutEventCallBack(int status, String msg) {
        switch (status) {
            case 201:
                accountCallBack(1012, status, msg, null);
                break;
            case 510:
                accountCallBack(1014, status, msg, null);
                break;
            default:
                accountCallBack(1013, status, msg, null);
                break;
        }
    }

    /**
     * On 201 the float view is shown and the token is sent with type 1009. On 510 the view is
     * untouched and type 1011 is sent. Any other status hides the view and sends type 1010.
     */
    private void floatSwitchAccountEventCallBack(int status, AccountBean loginInfo, String msg) {
        switch (status) {
            case 201:
                showFloatView(mActivity);
                accountCallBack(1009, status, msg, loginInfo);
                break;
            case 510:
                accountCallBack(1011, status, msg, null);
                break;
            default:
                dismissFloatView(mActivity);
                accountCallBack(1010, status, msg, null);
                break;
        }
    }

    /**
     * Status 1104 and the default both produce type 1001, but they differ. For example, 1104 sends
     * the token and leaves the float view as it is, while a status such as 400 hides the view and
     * sends no token. 201 gives 1000 and shows the view; 510 gives 1002.
     */
    private void loginEventCallBack(int status, AccountBean loginInfo, String msg) {
        switch (status) {
            case 201:
                showFloatView(mActivity);
                accountCallBack(1000, status, msg, loginInfo);
                break;
            case 510:
                accountCallBack(1002, status, msg, null);
                break;
            case 1104:
                accountCallBack(1001, status, msg, loginInfo);
                break;
            default:
                dismissFloatView(mActivity);
                accountCallBack(1001, status, msg, null);
                break;
        }
    }

    /**
     * Same pattern as login: 201 shows the float view and sends 1003 with the token, 510 sends
     * 1005, and any other status hides the view and sends 1004.
     */
    private void switchEventCallBack(int status, AccountBean loginInfo, String msg) {
        switch (status) {
            case 201:
                showFloatView(mActivity);
                accountCallBack(1003, status, msg, loginInfo);
                break;
            case 510:
                accountCallBack(1005, status, msg, null);
                break;
            default:
                dismissFloatView(mActivity);
                accountCallBack(1004, status, msg, null);
                break;
        }
    }

    /**
     * Every logout outcome is logged at error level. The float view is not changed here: 201 gives
     * 1006, 510 gives 1008, and anything else 1007.
     */
    private void logoutEventCallBack(int status, String msg) {
        Log.e("SDK", "logout - " + status + "-" + msg);
        switch (status) {
            case 201:
                accountCallBack(1006, status, msg, null);
                break;
            case 510:
                accountCallBack(1008, status, msg, null);
                break;
            default:
                accountCallBack(1007, status, msg, null);
                break;
        }
    }

    /**
     * Packs the event into an AccountEventResultInfo and serialises it with Gson. The player info
     * is never null: it carries only the user token when loginInfo is present, and is an empty
     * PlayerInfo otherwise.
     */
    private void accountCallBack(int type, int status, String msg, AccountBean loginInfo) {
        AccountEventResultInfo info = new AccountEventResultInfo();
        info.setEventType(type);
        info.setStatusCode(status);
        info.setMsg(msg);
        if (loginInfo != null) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setToken(loginInfo.getUserToken());
            info.setPlayerInfo(playerInfo);
        } else {
            info.setPlayerInfo(new PlayerInfo());
        }
        GsonUtils.getInstance();
        String jsonString = GsonUtils.toJson(info);
        if (mAccountCallBackLister != null) {
            mAccountCallBackLister.onAccountEventCallBack(jsonString);
        }
    }

    /**
     * The listener is checked before the params, so when both are null the exception names the
     * listener. The params are flattened into a map for the Project.
     */
    public void pay(Activity activity, PayParams payParams, final PurchaseCallBackListener purchaseCallBackListener) throws SDKParametersException {
        if (purchaseCallBackListener == null) {
            throw new SDKParametersException("PurchaseCallBackListener is null , please new PurchaseCallBackListener() first");
        }
        if (payParams == null) {
            throw new SDKParametersException("PayParams is null , please new PayParams");
        }

        HashMap<String, Object> hashMap = ParamsMapper.toMap(payParams);

        mProject.pay(activity, hashMap, new ResultCallback<PurchaseResult>() {
            @Override
            public void onSuccess(PurchaseResult result) {
                // Status 1 yields an order number by round-tripping the message through JSON. For
                // example, a String message "A1" becomes the JSON text "\"A1\"", which fromJson
                // reads back as A1. Status 2 reports success, and any other status produces no
                // call.
                int status = result.status;
                if (status == 1) {
                    GsonUtils.getInstance();
                    String json = GsonUtils.toJson(result.message);
                    GsonUtils.getInstance();
                    String orderNo = GsonUtils.fromJson(json, String.class);
                    purchaseCallBackListener.onOrderId(orderNo);
                }
                if (status == 2) {
                    purchaseCallBackListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure code 1102 is reported as onComplete and 1512 as onCancel. Any other code
                // reaches onFailure with its code and message unchanged.
                switch (code) {
                    case 1102:
                        purchaseCallBackListener.onComplete();
                        break;
                    case 1512:
                        purchaseCallBackListener.onCancel();
                        break;
                    default:
                        purchaseCallBackListener.onFailure(code, msg);
                        break;
                }


            }
        });

    }

    /**
     * Same validation order as pay: listener first, then params. The params are mapped to a
     * HashMap, and the Project's result object is handed to the listener as is.
     */
    public void submitRoleData(Activity activity, GameRoleParams gameRoleParams, final SubmitRoleCallBackListener submitRoleCallBackListener) throws SDKParametersException {
        if (submitRoleCallBackListener == null) {
            throw new SDKParametersException("SubmitRoleCallBackListener is null , please new SubmitRoleCallBackListener() first");
        }
        if (gameRoleParams == null) {
            throw new SDKParametersException("GameRoleParams is null , please new GameRoleParams first");
        }
        HashMap<String, Object> hashMap = ParamsMapper.toMap(gameRoleParams);
        mProject.submitRoleData(activity, hashMap, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                submitRoleCallBackListener.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                submitRoleCallBackListener.onFailure(code, msg);
            }
        });

    }


    /**
     * Unlike the other entry points, exit also rejects a null activity, throwing before the
     * Project is called.
     */
    public void exit(Activity activity, final ExitCallBackLister exitCallBackLister) throws SDKParametersException {
        if (exitCallBackLister == null) {
            throw new SDKParametersException("ExitCallBackLister is null , please new ExitCallBackLister() first ");
        }
        if (activity == null) {
            throw new SDKParametersException("activity must not null");
        }
        mProject.exit(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                exitCallBackLister.onExitDialogSuccess();

            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure code 510 means the exit dialog was cancelled; every other failure code
                // reports that no exit dialog was shown.
                if (code == 510) {
                    exitCallBackLister.onExitDialogCancel();
                } else {
                    exitCallBackLister.onNotExitDialog();

                }
            }
        });
    }

    public String getAppID(Activity activity) {
        return mProject.getAppID(activity);
    }

    public String getGameID(Activity activity) {
        return mProject.getGameID(activity);
    }

    /**
     * A null activity is ignored. This lets the event handlers call it safely before
     * ActivityHolder has an activity.
     */
    public void showFloatView(Activity activity) {
        if (activity != null) {
            mProject.showFloatView(activity);
        }
    }

    public void dismissFloatView(Activity activity) {
        if (activity != null) {
            mProject.dismissFloatView(activity);

        }
    }

    /**
     * Returns the Project's answer for the given function number, without checking the number
     * here.
     */
    public boolean isFunctionSupported(int function) {
        return mProject.isFunctionSupported(function);
    }

    /******************************************************************************
     * SDK 生命周期
     ******************************************************************************/


    public void onAttachedToWindow(Activity activity) {
        // Each lifecycle method forwards its arguments to the Project unchanged; only onResume and
        // onStop add float view handling.
        mProject.onAttachedToWindow(activity);
    }

    public void attachBaseContext(Context base) {
        mProject.attachBaseContext(base);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mProject.onCreate(activity,savedInstanceState);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mProject.onSaveInstanceState(activity,outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mProject.onRestoreInstanceState(activity,savedInstanceState);
    }

    public void onStart(Activity activity) {
        mProject.onStart(activity);
    }

    /**
     * The float view is shown after the Project handles resume, so each resumed activity gets it
     * back even without an account event.
     */
    public void onResume(Activity activity) {
        mProject.onResume(activity);
        showFloatView(activity);
    }

    public void onPause(Activity activity) {
        mProject.onPause(activity);
    }

    /**
     * The float view is hidden after every stop, pairing with the show in onResume.
     */
    public void onStop(Activity activity) {
        mProject.onStop(activity);
        dismissFloatView(activity);
    }

    public void onRestart(Activity activity) {
        mProject.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mProject.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mProject.onNewIntent(activity,intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mProject.onActivityResult(activity,requestCode,resultCode,data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mProject.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mProject.onConfigurationChanged(activity,newConfig);
    }

    /**
     * Returns the Project's result so the caller's onKeyDown can report whether the key was
     * consumed.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return mProject.onKeyDown(activity,keyCode,event);
    }

    public void onBackPressed(Activity activity) {
        mProject.onBackPressed(activity);
    }

}

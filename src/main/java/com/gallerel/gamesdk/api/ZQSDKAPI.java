/*
 * Singleton facade that forwards init, role submission, payment and exit to BaseSdkAPI, while
 * callers use this package's parameter, listener and exception types. Before forwarding, role and
 * payment parameters are copied into the base parameter classes by a Gson round trip. Whenever a
 * super call throws the base SDKParametersException, it is rethrown as this package's subclass
 * with the same message, so callers only handle one exception type.
 */
package com.gallerel.gamesdk.api;

import android.app.Activity;

import com.common.gamesdk.api.BaseSdkAPI;
import com.google.gson.Gson;
import com.gallerel.gamesdk.bean.params.GameRoleParams;
import com.gallerel.gamesdk.bean.params.PayParams;
import com.gallerel.gamesdk.common.base.exception.SDKParametersException;
import com.gallerel.gamesdk.listener.AccountCallBackLister;
import com.gallerel.gamesdk.listener.ExitCallBackLister;
import com.gallerel.gamesdk.listener.InitCallBackLister;
import com.gallerel.gamesdk.listener.PurchaseCallBackListener;
import com.gallerel.gamesdk.listener.SubmitRoleCallBackListener;

public class ZQSDKAPI extends BaseSdkAPI {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile ZQSDKAPI INSTANCE;

    public static ZQSDKAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (ZQSDKAPI.class) {
                // This second check runs under the lock, so two threads that both saw null cannot
                // each create an instance.
                if (INSTANCE == null) {
                    INSTANCE = new ZQSDKAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化SDK
     *
     * @param act                    act
     * @param accountCallBackLister  注册登录登出回调接口
     * @param initCallBackLister     初始化回调
     */
    public void init(Activity act, AccountCallBackLister accountCallBackLister, InitCallBackLister initCallBackLister) throws SDKParametersException {
        try {
            super.init(act, accountCallBackLister, initCallBackLister);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            // Only the message is carried over. The caught exception is not attached as a cause,
            // so its stack trace is not kept.
            throw new SDKParametersException(e.getMessage());
        }
    }

    public void submitRoleData(Activity act, GameRoleParams gameRoleData, SubmitRoleCallBackListener submitRoleCallBackListener) throws SDKParametersException {
        try {
            // 通过JSON转换为基础参数类型
            Gson gson = new Gson();
            // Gson skips null and transient fields by default, so those fields keep the base class
            // defaults in the copy passed to super.
            String json = gson.toJson(gameRoleData);
            // Gson runtime errors thrown by this conversion are not caught and propagate
            // unchanged.
            com.common.gamesdk.bean.params.GameRoleParams baseGameRole = gson.fromJson(json, com.common.gamesdk.bean.params.GameRoleParams.class);
            super.submitRoleData(act, baseGameRole, submitRoleCallBackListener);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }
    }

    public void pay(Activity act, PayParams payParams, PurchaseCallBackListener purchaseCallBackListener) throws SDKParametersException {
        try {
            // 通过JSON转换为基础参数类型
            Gson gson = new Gson();
            // The same Gson round trip as in submitRoleData, turning the package PayParams into
            // the base PayParams.
            String json = gson.toJson(payParams);
            com.common.gamesdk.bean.params.PayParams basePayParams = gson.fromJson(json, com.common.gamesdk.bean.params.PayParams.class);
            super.pay(act, basePayParams, purchaseCallBackListener);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }
    }

    /**
     * @param act                act
     * @param exitCallBackLister 退出回调接口
     */
    public void exit(Activity act, ExitCallBackLister exitCallBackLister) throws SDKParametersException {
        try {
            super.exit(act, exitCallBackLister);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }
    }

}

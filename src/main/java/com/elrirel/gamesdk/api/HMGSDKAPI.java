/*
 * Offers the base SDK API through this package's own parameter, listener and exception types.
 * getInstance creates one shared instance on first use. Each method passes the call to the
 * matching base method. Parameter beans are turned into base types by a Gson JSON round trip. A
 * base SDKParametersException is thrown again as this package's subclass, with the same message.
 */
package com.elrirel.gamesdk.api;

import android.app.Activity;

import com.common.gamesdk.api.BaseSdkAPI;
import com.google.gson.Gson;
import com.elrirel.gamesdk.bean.params.GameRoleParams;
import com.elrirel.gamesdk.bean.params.PayParams;
import com.elrirel.gamesdk.common.base.exception.SDKParametersException;
import com.elrirel.gamesdk.listener.AccountCallBackLister;
import com.elrirel.gamesdk.listener.ExitCallBackLister;
import com.elrirel.gamesdk.listener.InitCallBackLister;
import com.elrirel.gamesdk.listener.PurchaseCallBackListener;
import com.elrirel.gamesdk.listener.SubmitRoleCallBackListener;

public class HMGSDKAPI extends BaseSdkAPI {

    /**
     * volatile lets threads that read the field outside the lock in getInstance see a fully built
     * instance.
     */
    private static volatile HMGSDKAPI INSTANCE;

    public static HMGSDKAPI getInstance() {

        if (INSTANCE == null) {
            synchronized (HMGSDKAPI.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and getting the lock.
                if (INSTANCE == null)
                    INSTANCE = new HMGSDKAPI();
            }
        }

        return INSTANCE;
    }


    public void init(Activity activity, AccountCallBackLister accountCallBackLister, InitCallBackLister initCallBackLister) throws SDKParametersException {

        try {
            super.init(activity, accountCallBackLister, initCallBackLister);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            // Only the message is kept. The base exception is not attached as the cause.
            throw new SDKParametersException(e.getMessage());
        }

    }


    public void submitRoleData(Activity activity, GameRoleParams bean, SubmitRoleCallBackListener submitRoleCallBackListener) throws SDKParametersException {


        try {
            Gson gson = new Gson();
            // The bean is written to JSON and read back as the base class, so the base method gets
            // an object of exactly that type. A null bean becomes "null" and reads back as null.
            String json = gson.toJson(bean);

            com.common.gamesdk.bean.params.GameRoleParams baseGameRole = gson.fromJson(json, com.common.gamesdk.bean.params.GameRoleParams.class);

            super.submitRoleData(activity, baseGameRole, submitRoleCallBackListener);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }

    }

    public void pay(Activity activity, PayParams bean, PurchaseCallBackListener purchaseCallBackListener) throws SDKParametersException {

        try {
            Gson gson = new Gson();
            String json = gson.toJson(bean);

            // Same round trip as in submitRoleData, giving a base PayParams with the same field
            // values.
            com.common.gamesdk.bean.params.PayParams basePayParams = gson.fromJson(json, com.common.gamesdk.bean.params.PayParams.class);
            super.pay(activity, basePayParams, purchaseCallBackListener);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }

    }

    public void exit(Activity activity, ExitCallBackLister exitCallBackLister) throws SDKParametersException {
        try {
            // Same exception wrapping as init. No parameters need converting.
            super.exit(activity, exitCallBackLister);
        } catch (com.common.gamesdk.common.base.exception.SDKParametersException e) {
            throw new SDKParametersException(e.getMessage());
        }
    }

}

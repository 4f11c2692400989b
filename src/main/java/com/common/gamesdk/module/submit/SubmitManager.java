/*
 * Reports a player's role data to the server. submitRoleData() builds a form from the cached user
 * id and the role parameters, then posts it to the SUBMIT_ROLE_DATA endpoint. On success the
 * caller gets the current ServerClock time rather than the server's reply. Failures pass the
 * network code and message through. The class is used as one lazily created, shared instance.
 */
package com.common.gamesdk.module.submit;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.net.RequestClient.RequestBuilder;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.common.gamesdk.module.bean.SubmitRoleParams;
import com.common.gamesdk.module.time.ServerClock;

import java.util.HashMap;
import java.util.Map;

public class SubmitManager {

    private static final String TAG = "SubmitManager";
    private static volatile SubmitManager instance;

    /**
     * Double-checked locking on the class object; the volatile field lets the unlocked first check
     * see a finished instance.
     */
    public static SubmitManager getInstance() {
        if (instance == null) {
            synchronized (SubmitManager.class) {
                if (instance == null) {
                    instance = new SubmitManager();
                }
            }
        }

        return instance;
    }


    /**
     * 上报角色数据
     */
    public final void submitRoleData(SubmitRoleParams params, final ResultCallback callback) {
        Map<String, String> formBody = new HashMap<String, String>();
        // Same uid source as the payment form: a null cache value becomes the string "null".
        formBody.put("uid", SdkCache.getInstance().get("user_id") + "");
        formBody.put("player_id", params.getRoleId());
        formBody.put("player_name", params.getRoleName());
        formBody.put("player_level", params.getRoleLevel());
        formBody.put("player_power", params.getRolePower());
        formBody.put("server_id", params.getServerId());
        formBody.put("server_name", params.getServerName());
        formBody.put("vip_level", params.getVipLevel());
        // balance is concatenated with "" to build a form string.
        formBody.put("balance", params.getBalance() + "");
        formBody.put("union_id", params.getRoleUnionId());
        formBody.put("union_name", params.getPartyName());
        formBody.put("reg_time", params.getRoleCreateTime());
        formBody.put("extras", params.getExtra());

        RequestBuilder requestBuilder = new RequestBuilder();
        // Method, parameters and URL only configure the builder; the request is sent by execute()
        // after the callback is attached.
        requestBuilder.params(formBody).method("POST")
                .url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.SUBMIT_ROLE_DATA))
                .callback(new ResponseCallback() {
                    @Override
                    public final void onSuccess(Object response) {
                        // The response body is ignored; success only means the request completed,
                        // and the value handed back is the clock's current time.
                        callback.onSuccess(ServerClock.getInstance().currentTime());
                    }

                    @Override
                    public final void onFailure(int code, String msg) {
                        // Errors are forwarded unchanged, so callers see the network layer's
                        // codes.
                        callback.onFailure(code, msg);
                    }
                });
        // Results arrive only through the callback above.
        requestBuilder.build().execute();
    }

}

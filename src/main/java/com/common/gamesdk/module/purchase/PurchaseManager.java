/*
 * Sends a payment order to the server and hands the reply to a caller's callback. pay() copies the
 * cached user id and every field of the purchase parameters into a form map, then posts it to the
 * PAY endpoint. A success reply reaches the caller only if its text parses as JSON. Network
 * failures are passed on unchanged. The class is used as a single shared instance.
 */
package com.common.gamesdk.module.purchase;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.net.RequestClient.RequestBuilder;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.bean.PurchaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块管理类
 */
public class PurchaseManager {
    private static final String TAG = "PurchaseManager";
    /**
     * volatile makes a thread that sees a non-null value also see a fully built object, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile PurchaseManager instance;

    /**
     * Lazy double-checked singleton: the lock is taken only while the instance is still null, and
     * the second check stops two racing threads from each building one.
     */
    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }

        return instance;
    }

    /**
     * 支付
     */
    public final void pay(PurchaseParams params, final ResultCallback callback) {
        // params is dereferenced here, so a null argument throws before any request is built.
        LogUtils.debug_d(TAG, "payParams = " + params.toString());
        Map<String, String> formBody = new HashMap<String, String>();
        // Appending "" turns whatever the cache holds into a string; if the cache returns null,
        // the form value becomes the text "null".
        formBody.put("uid", SdkCache.getInstance().get("user_id") + "");
        formBody.put("amount", params.getAmount());
        formBody.put("product_id", params.getProductId());
        formBody.put("product_name", params.getProductName());
        formBody.put("product_desc", params.getProductDesc());
        formBody.put("player_id", params.getPlayerId());
        formBody.put("player_name", params.getPlayerName());
        formBody.put("player_level", params.getPlayerLevel());
        formBody.put("player_power", params.getPlayerPower());
        formBody.put("server_id", params.getServerId());
        formBody.put("server_name", params.getServerName());
        formBody.put("cp_order_no", params.getCpOrder());
        formBody.put("cp_extend", params.getCpExtension());
        formBody.put("union_id", params.getUnionId());
        formBody.put("union_name", params.getUnionName());
        formBody.put("extras", params.getExtras());

        RequestBuilder requestBuilder = new RequestBuilder();
        // The request is only configured on this chained call; nothing is sent until
        // build().execute() runs below.
        requestBuilder.params(formBody).url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.PAY)).method("POST").callback(new ResponseCallback() {
            @Override
            public final void onSuccess(Object response) {
                String respStr = response.toString();
                // A reply that is not valid JSON is reported as a failure.
                if (GsonUtils.getInstance().isValidJson(respStr)) {

                    callback.onSuccess(respStr);
                } else {
                    // -1 is the code this class uses for a reply that is not JSON, and the raw
                    // text is appended so the caller can see what came back.
                    callback.onFailure(-1, "invalid response: " + respStr);
                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                // Transport and server errors keep the network layer's own code and message.
                callback.onFailure(code, msg);
            }
        });

        requestBuilder.build().execute();

    }
}

/*
 * Parses the server's reply to a payment order request into a PaymentCommonOrderBean. The bean
 * holds the order number, the amount, the raw extend text and the orderInfo string taken from
 * inside extend. The transformed text is logged before it is checked. Success is judged by a range
 * of codes rather than by code 0; a success bean goes to notifyDataChanged and other codes go to
 * notifyErrorHappened.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;

import org.json.JSONObject;

public class PaymentAliOrderNetworkHelper extends NetworkRequestHandler<PaymentCommonOrderBean> {

    private static final String TAG = "PaymentAliOrderNetworkHelper";

    public PaymentAliOrderNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                String jsonString = this.transformResponse(response);
                Log.e(TAG,"json:" + jsonString);
                if (TextUtils.isEmpty(jsonString)) {
                    Log.e(TAG, "# EE: " + response);
                    notifyErrorHappened(-2,
                            responseContentFormatError(), getExtra());
                    return;
                }
                JSONObject content = new JSONObject(jsonString);
                int resultCode = content.getInt("code");
                String resultMessage = content.getString("msg");
                boolean result = false;
                // Codes 1 through 399 count as success. For example, 200 succeeds, while 0 or 400
                // are forwarded as errors.
                if (resultCode > 0 && resultCode < 400) {
                    result = true;
                }
                if (result) {
                    PaymentCommonOrderBean data = new PaymentCommonOrderBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    JSONObject jsonData = content.getJSONObject("data");
                    // When missing, order_no and extend default to empty strings and amount
                    // defaults to 0.
                    data.setOrderID(jsonData.optString("order_no"));
                    data.setProductMoney(jsonData.optLong("amount", 0));
                    data.setExtra(jsonData.optString("extend"));
                    // extend must itself hold a JSON object. An empty or non-JSON extend throws
                    // here, and the reply is reported as -2.
                    JSONObject extra = new JSONObject(data.getExtra().toString());
                    if (extra.has("orderInfo")) {
                        // payInfo is set only when orderInfo exists; otherwise its setter is not
                        // called.
                        data.setPayInfo(extra.optString("orderInfo"));
                    }
                    notifyDataChanged(data, getExtra());
                } else {
                    notifyErrorHappened(resultCode, resultMessage, getExtra());
                }
            } catch (Exception e) {
                notifyErrorHappened(-2,
                        responseContentParseError(), getExtra());
            }
        } else {
            notifyErrorHappened(-3,
                    responseContentEmpty(), getExtra());
        }
    }

}

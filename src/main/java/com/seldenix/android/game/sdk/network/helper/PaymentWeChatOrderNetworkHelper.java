/*
 * Parses the server's reply to a payment order request into a PaymentCommonOrderBean with order
 * number, amount and the extend text, which is also used as payInfo. The transformed text is
 * logged before it is checked. Codes from 1 to 399 lead to notifyDataChanged, and any other code
 * to notifyErrorHappened; -3 marks an empty reply and -2 a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;

import org.json.JSONObject;

public class PaymentWeChatOrderNetworkHelper extends NetworkRequestHandler<PaymentCommonOrderBean> {

    private static final String TAG = "PaymentWeChatOrderNetworkHelper";

    public PaymentWeChatOrderNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                String jsonString = this.transformResponse(response);
                // Logged at error level before the empty check, so an empty result is logged here
                // and again with the raw reply below.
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
                // Success is a range, not code 0. For example, 200 succeeds, while 0 or 400 are
                // reported as errors with the server's message.
                if (resultCode > 0 && resultCode < 400) {
                    result = true;
                }
                if (result) {
                    PaymentCommonOrderBean data = new PaymentCommonOrderBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    JSONObject jsonData = content.getJSONObject("data");
                    data.setOrderID(jsonData.optString("order_no"));
                    // amount falls back to 0, and order_no and extend fall back to empty strings.
                    data.setProductMoney(jsonData.optLong("amount", 0));
                    data.setExtra(jsonData.optString("extend"));
                    // The whole extend text becomes payInfo without being parsed. Unlike
                    // PaymentAliOrderNetworkHelper, a non-JSON extend is passed on instead of
                    // raising -2.
                    data.setPayInfo(data.getExtra().toString());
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

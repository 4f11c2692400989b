/*
 * Parses the server's reply to a dynamic captcha request into a DynamicCaptchaBean that carries a
 * cool-down in seconds, or reports an error. The raw reply is logged first, then passed through
 * transformResponse and JSON parsing. Code 0 leads to notifyDataChanged and any other code to
 * notifyErrorHappened.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.DynamicCaptchaBean;

import org.json.JSONObject;

public class DynamicCaptchaNetworkHelper extends NetworkRequestHandler<DynamicCaptchaBean> {


    public DynamicCaptchaNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
        Log.e("disposeResponse","" + response);
        // A null or empty reply is reported as -3 without any parsing.
        if (!TextUtils.isEmpty(response)) {
            try {
                String jsonString = this.transformResponse(response);
                if (TextUtils.isEmpty(jsonString)) {
                    notifyErrorHappened(-2,
                            responseContentFormatError(), getExtra());
                    return;
                }
                JSONObject content = new JSONObject(jsonString);
                int resultCode = content.getInt("code");
                String resultMessage = content.getString("msg");
                final boolean result = resultCode == 0;
                if (result) {
                    DynamicCaptchaBean data = new DynamicCaptchaBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // On success the data object is required: if it is missing, getJSONObject
                    // throws and the reply becomes a -2 parse error.
                    JSONObject jsonData = content.getJSONObject("data");
                    // ttl falls back to 60 when it is absent or not numeric, so a data object of
                    // {} gives a 60-second cool-down.
                    int coolDownSecond = jsonData.optInt("ttl", 60);
                    data.setCoolDownSecond(coolDownSecond);
                    notifyDataChanged(data, getExtra());
                } else {
                    // A nonzero code passes through with the server's message.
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

/*
 * Turns the server's reply to a real-name authentication request into a RealNameAuthenticationBean
 * or an error. Only code and msg are read, and no data object is looked at. Code 0 goes to
 * notifyDataChanged and other codes to notifyErrorHappened; -3 marks an empty reply and -2 a
 * format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;

import org.json.JSONObject;

public class RealNameAuthenticationNetworkHelper extends NetworkRequestHandler<RealNameAuthenticationBean> {

    public RealNameAuthenticationNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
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
                // Any nonzero code, for example 1001, is reported with the server's message
                // instead of building a bean.
                final boolean result = resultCode == 0;
                if (result) {
                    RealNameAuthenticationBean data = new RealNameAuthenticationBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    notifyDataChanged(data, getExtra());
                } else {
                    notifyErrorHappened(resultCode, resultMessage, getExtra());
                }
            } catch (Exception e) {
                // This also covers a missing code or msg, because getInt and getString throw for
                // absent keys.
                notifyErrorHappened(-2,
                        responseContentParseError(), getExtra());
            }
        } else {
            notifyErrorHappened(-3,
                    responseContentEmpty(), getExtra());
        }
    }

}

/*
 * Parses the server's reply to a password reset into a ResetPasswordBean with user id and account
 * name. The reply goes through transformResponse and is parsed as JSON. Code 0 goes to
 * notifyDataChanged and any other code to notifyErrorHappened; -3 marks an empty reply and -2 a
 * format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.ResetPasswordBean;

import org.json.JSONObject;

public class ResetPasswordNetworkHelper extends NetworkRequestHandler<ResetPasswordBean> {

    public ResetPasswordNetworkHelper(Context context, int requestID) {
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
                final boolean result = resultCode == 0;
                if (result) {
                    ResetPasswordBean data = new ResetPasswordBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // The data object itself is required, so its absence throws into the -2 path.
                    JSONObject jsonData = content.getJSONObject("data");
                    // uid and account are optional here and become empty strings when missing, so
                    // a data object of {} still succeeds.
                    data.setUserId(jsonData.optString("uid"));
                    data.setUserName(jsonData.optString("account"));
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

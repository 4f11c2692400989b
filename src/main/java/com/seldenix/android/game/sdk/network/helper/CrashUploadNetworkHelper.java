/*
 * Turns the server's reply to a crash upload into either a CrashUploadBean for notifyDataChanged
 * or an error for notifyErrorHappened. The reply goes through transformResponse and is parsed as
 * JSON. Only its code and msg fields are read, and code 0 means success.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.CrashUploadBean;

import org.json.JSONObject;

public class CrashUploadNetworkHelper extends NetworkRequestHandler<CrashUploadBean> {

    private static final String TAG = "CrashUploadNetworkHelper";

    public CrashUploadNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
        // A null or empty reply skips parsing and is reported as -3.
        if (!TextUtils.isEmpty(response)) {
            try {
                String jsonString = this.transformResponse(response);
                if (TextUtils.isEmpty(jsonString)) {
                    // -2 with the format-error text means transformResponse gave back an empty
                    // string.
                    notifyErrorHappened(-2,
                            responseContentFormatError(), getExtra());
                    return;
                }
                JSONObject content = new JSONObject(jsonString);
                // getInt and getString throw when code or msg is missing, and the catch below
                // reports that as -2.
                int resultCode = content.getInt("code");
                String resultMessage = content.getString("msg");
                final boolean result = resultCode == 0;
                if (result) {
                    CrashUploadBean data = new CrashUploadBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    notifyDataChanged(data, getExtra());
                } else {
                    // Any nonzero code, for example 1001, is forwarded unchanged with the server's
                    // own message.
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

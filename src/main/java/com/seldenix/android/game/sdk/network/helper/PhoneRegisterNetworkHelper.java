/*
 * Parses the server's reply to a phone registration into a PhoneRegisterBean with account id,
 * account, token, nickname and avatar. The reply goes through transformResponse and is parsed as
 * JSON. Code 0 goes to notifyDataChanged and any other code to notifyErrorHappened, with the
 * server's message; -3 marks an empty reply and -2 a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.PhoneRegisterBean;

import org.json.JSONObject;

public class PhoneRegisterNetworkHelper extends NetworkRequestHandler<PhoneRegisterBean> {

    private static final String TAG = "PhoneRegisterNetworkHelper";

    public PhoneRegisterNetworkHelper(Context context, int requestID) {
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
                // Only code 0 counts as success. For example, 1 or -1 are forwarded as errors.
                final boolean result = resultCode == 0;
                if (result) {
                    PhoneRegisterBean data = new PhoneRegisterBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // On success, data and all five keys inside it are required. A missing one
                    // throws, and the catch reports it as -2.
                    JSONObject jsonData = content.getJSONObject("data");
                    // getString turns a numeric aid into text, so 1024 is stored as "1024".
                    data.setUserId(jsonData.getString("aid"));
                    data.setAccount(jsonData.getString("account"));
                    data.setToken(jsonData.getString("atoken"));
                    data.setNickName(jsonData.getString("nickname"));
                    data.setAvatar(jsonData.getString("avatar"));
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

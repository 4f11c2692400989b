/*
 * Parses the server's reply to a random registration request into a RegisterRandBean with the
 * generated account name and password. The reply goes through transformResponse and is parsed as
 * JSON. Code 0 goes to notifyDataChanged and any other code to notifyErrorHappened; -3 marks an
 * empty reply and -2 a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.RegisterRandBean;

import org.json.JSONObject;

public class RegisterRandNetworkHelper extends NetworkRequestHandler<RegisterRandBean> {

    private static final String TAG = "RegisterRandNetworkHelper";

    public RegisterRandNetworkHelper(Context context, int requestID) {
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
                    RegisterRandBean data = new RegisterRandBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // On success, data is required, and so are both of its keys.
                    JSONObject jsonData = content.getJSONObject("data");
                    // The account key is stored as the bean's user name.
                    data.setUserName(jsonData.getString("account"));
                    // If password is missing, getString throws and the whole reply becomes a -2
                    // parse error, with no partial bean delivered.
                    data.setPassword(jsonData.getString("password"));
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

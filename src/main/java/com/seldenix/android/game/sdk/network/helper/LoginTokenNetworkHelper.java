/*
 * Parses the server's reply to a token login into a LoginTokenBean with account id, token,
 * nickname, account and avatar. The reply goes through transformResponse and is parsed as JSON. It
 * is delivered through notifyDataChanged when code is 0 and through notifyErrorHappened otherwise;
 * -3 marks an empty reply and -2 a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.LoginTokenBean;

import org.json.JSONObject;

public class LoginTokenNetworkHelper extends NetworkRequestHandler<LoginTokenBean> {

    public LoginTokenNetworkHelper(Context context, int requestID) {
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
                    LoginTokenBean data = new LoginTokenBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // All five keys inside data are required here, nickname included, and a
                    // missing one throws into the -2 path.
                    JSONObject jsonData = content.getJSONObject("data");
                    // aid is read as a number and turned into text, so 1024 becomes "1024". A
                    // value that is not numeric throws and is reported as -2.
                    data.setUserId(String.valueOf(jsonData.getInt("aid")));
                    data.setToken(jsonData.getString("atoken"));
                    data.setNickName(jsonData.getString("nickname"));
                    data.setAccount(jsonData.getString("account"));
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

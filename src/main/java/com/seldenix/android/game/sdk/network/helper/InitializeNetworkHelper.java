/*
 * Reads the server's reply to the SDK initialization call into an InitializeBean that holds notice
 * and third-party login settings. The reply is logged only when ConfigWrapper reports debugging.
 * It is then passed through transformResponse and parsed as JSON. Code 0 is delivered through
 * notifyDataChanged and any other code through notifyErrorHappened; -3 marks an empty reply and -2
 * a format or parse failure.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.network.bean.InitializeBean;

import org.json.JSONObject;

public class InitializeNetworkHelper extends NetworkRequestHandler<InitializeBean> {

    private static final String TAG = "InitializeNetworkHelper";

    public InitializeNetworkHelper(Context context, int requestID) {
        super(context, requestID);
    }

    @Override
    protected void disposeResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // The debug check sits inside the try, so any exception it raises is also reported
                // as a -2 parse error.
                if (ConfigWrapper.getInstance().debugging()) {
                    Log.i(TAG, "#* II: response: " + response);
                }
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
                    InitializeBean data = new InitializeBean();
                    data.setResult(result);
                    data.setCode(resultCode);
                    data.setMessage(resultMessage);
                    // On success, data must exist, but the three fields inside it are optional.
                    JSONObject jsonData = content.getJSONObject("data");
                    // A missing key falls back to a default: notice becomes "OFF", and notice_url
                    // and third_login become empty strings.
                    data.setNotice(jsonData.optString("notice", "OFF"));
                    data.setNoticeUrl(jsonData.optString("notice_url", ""));
                    data.setThirdLogin(jsonData.optString("third_login", ""));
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

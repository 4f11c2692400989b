/*
 * Parses the reply to a UID switch and, on code 0, delivers a bean with the uid and its token. Any
 * other code goes to notifyErrorHappened with the server's message. The body is first passed
 * through transformResponse and parsed as JSON.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.SwitchUidBean;

import org.json.JSONObject;

/**
 * 切换UID
 */
public class SwitchUidNetworkHelper extends NetworkRequestHandler<SwitchUidBean> {

    public SwitchUidNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    protected void disposeResponse(String responseContent) {
        // Error codes are -3 for an empty body, and -2 for an empty transformed text or any
        // exception while parsing.
        if (!TextUtils.isEmpty(responseContent)) {
            String message = null;
            try {
                String json = transformResponse(responseContent);
                // 非法格式
                if (TextUtils.isEmpty(json)) {
                    notifyErrorHappened(-2, responseContentFormatError(), getExtra());
                    return;
                }
                JSONObject pJson = new JSONObject(json);
                int code = pJson.getInt("code");
                message = pJson.getString("msg");
                // code 为 0 表示成功
                boolean result = (code == 0);
                if (result) {
                    SwitchUidBean pBean = new SwitchUidBean();
                    pBean.setResult(result);
                    pBean.setCode(code);
                    pBean.setMessage(message);
                    JSONObject jsonData = pJson.getJSONObject("data");
                    // uid is read as a JSON int and turned into text, so 1024 and "1024" both
                    // become "1024". A non-numeric value throws and is reported as -2.
                    pBean.setUid(String.valueOf(jsonData.getInt("uid")));
                    // utoken is required too; a missing key throws and ends in the -2 report.
                    pBean.setToken(jsonData.getString("utoken"));
                    notifyDataChanged(pBean, getExtra());
                } else {
                    notifyErrorHappened(code, message, getExtra());
                }
                return;
            } catch (Exception e) {
                message = responseContentParseError();
            }
            notifyErrorHappened(-2, message, getExtra());
        } else {
            notifyErrorHappened(-3, responseContentEmpty(), getExtra());
        }
    }
}

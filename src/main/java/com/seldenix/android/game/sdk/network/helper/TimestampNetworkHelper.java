/*
 * Parses a server time reply and, on code 0, delivers a bean with second and millisecond values.
 * Any other code is passed to notifyErrorHappened with the server's message. As in the other
 * helpers, the body goes through transformResponse and JSON parsing first. Local failures use -3
 * for an empty body and -2 for bad format or parse errors.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.TimestampBean;

import org.json.JSONObject;

/**
 * 获取时间戳
 */
public class TimestampNetworkHelper extends NetworkRequestHandler<TimestampBean> {

    public TimestampNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    protected void disposeResponse(String responseContent) {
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
                    TimestampBean pBean = new TimestampBean();
                    pBean.setResult(result);
                    pBean.setCode(code);
                    pBean.setMessage(message);
                    // The data object itself must be present; getJSONObject throws when it is
                    // missing, which leads to -2.
                    JSONObject jsonData = pJson.getJSONObject("data");
                    // optLong falls back to 0 for a missing or non-numeric field, so such a field
                    // arrives as 0 instead of as an error.
                    pBean.setSecond(jsonData.optLong("second", 0L));
                    pBean.setMillisecond(jsonData.optLong("millisecond", 0L));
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

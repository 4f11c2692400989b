/*
 * Turns the raw body of a reply that carries only a code and a message into a result bean or an
 * error report, using the callbacks inherited from NetworkRequestHandler. The body goes through
 * transformResponse and is parsed as JSON. Its integer code then decides the path: 0 builds the
 * bean and calls notifyDataChanged, and any other value goes to notifyErrorHappened with the
 * server's message.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.RetrieveAccountPasswordCheckBean;

import org.json.JSONObject;

/**
 * 找回密码——验证账号
 */
public class RetrieveAccountPasswordCheckNetworkHelper extends NetworkRequestHandler<RetrieveAccountPasswordCheckBean> {

    public RetrieveAccountPasswordCheckNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
    }

    /**
     * Negative codes mark local failures: -3 for a null or empty body, and -2 when the transformed
     * text is empty or parsing fails. Any exception thrown inside the try block ends in the -2
     * report with the parse-error message.
     */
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
                    RetrieveAccountPasswordCheckBean pBean = new RetrieveAccountPasswordCheckBean();
                    pBean.setResult(result);
                    pBean.setCode(code);
                    pBean.setMessage(message);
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

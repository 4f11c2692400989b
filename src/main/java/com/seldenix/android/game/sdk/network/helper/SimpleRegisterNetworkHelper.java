/*
 * Parses the reply to a simple registration and, on code 0, delivers a bean holding the account's
 * id, name, token, nickname and avatar. The flow matches the other helpers: transformResponse,
 * then a JSON parse. Code 0 goes to notifyDataChanged and any other code goes to
 * notifyErrorHappened with the server's message.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;

import org.json.JSONObject;

/**
 * 简单注册接口
 */
public class SimpleRegisterNetworkHelper extends NetworkRequestHandler<SimpleRegisterBean> {

    private static final String TAG = SimpleRegisterNetworkHelper.class.getSimpleName();

    public SimpleRegisterNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    protected void disposeResponse(String responseContent) {
        // A null or empty body reports -3. An empty transformed text, or any exception while
        // parsing, reports -2.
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
                    SimpleRegisterBean pBean = new SimpleRegisterBean();
                    pBean.setResult(result);
                    pBean.setCode(code);
                    pBean.setMessage(message);
                    // The data object and all five of its keys are read with get methods, which
                    // throw when a key is missing. So an incomplete payload on code 0 is reported
                    // as -2 instead of being delivered half filled.
                    JSONObject jsonData = pJson.getJSONObject("data");
                    pBean.setUserId(jsonData.getString("aid"));
                    pBean.setAccount(jsonData.getString("account"));
                    pBean.setToken(jsonData.getString("atoken"));
                    pBean.setNickName(jsonData.getString("nickname"));
                    pBean.setAvatar(jsonData.getString("avatar"));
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

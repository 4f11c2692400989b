/*
 * Handles the reply to an extra-data submission, where only success or failure matters. Code 0
 * yields a bean with the code and message through notifyDataChanged, and any other code goes to
 * notifyErrorHappened. The raw body is logged before any checks, then passed through
 * transformResponse and parsed as JSON.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.network.bean.SubmitExtraDataBean;

import org.json.JSONObject;

/**
 * 提交额外数据
 */
public class SubmitExtraDataNetworkHelper extends NetworkRequestHandler<SubmitExtraDataBean> {

    private static final String TAG = SubmitExtraDataNetworkHelper.class.getSimpleName();

    public SubmitExtraDataNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
    }

    @Override
    protected void disposeResponse(String responseContent) {
        // Logged at info level unconditionally and before the empty check, so even a null or empty
        // body shows up in the log.
        Log.i(TAG, "#* submit_extra_data response:" + responseContent);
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
                    // Only the code and message are copied, and no data object is read. So a reply
                    // without a data key still counts as success here, while other helpers would
                    // report -2.
                    SubmitExtraDataBean pBean = new SubmitExtraDataBean();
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

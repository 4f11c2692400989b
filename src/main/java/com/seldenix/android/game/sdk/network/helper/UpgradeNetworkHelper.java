/*
 * Parses an upgrade check reply and, on code 0, delivers a bean describing the offered version:
 * code, name, add time, forced flag, download URL and content. When ConfigWrapper reports
 * debugging, the raw body is logged first. The usual path then follows: transformResponse, JSON
 * parsing and a split on the code, with -3 for an empty body and -2 for format or parse errors.
 */
package com.seldenix.android.game.sdk.network.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.network.bean.UpgradeBean;

import org.json.JSONObject;

/**
 * 升级接口
 */
public class UpgradeNetworkHelper extends NetworkRequestHandler<UpgradeBean> {

    private static final String TAG = UpgradeNetworkHelper.class.getSimpleName();

    private Context mContext;

    public UpgradeNetworkHelper(Context context, int requestCode) {
        super(context, requestCode);
        mContext = context;
    }

    @Override
    protected void disposeResponse(String responseContent) {
        if (!TextUtils.isEmpty(responseContent)) {
            String message = null;
            try {
                // Logging happens only while ConfigWrapper reports debugging. An exception from
                // that call inside the try block also ends in the -2 report.
                if (ConfigWrapper.getInstance().debugging()) {
                    Log.i(TAG, "#* II: response json: " + responseContent);
                }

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
                    UpgradeBean pBean = new UpgradeBean();
                    pBean.setResult(result);
                    pBean.setCode(code);
                    pBean.setMessage(message);
                    JSONObject jsonData = pJson.getJSONObject("data");
                    // This second setCode overwrites the 0 set above with data.code, which
                    // defaults to 1. For data {"code": 12} the bean's code becomes 12, so after
                    // success it carries data.code, not the status.
                    pBean.setCode(jsonData.optInt("code", 1));
                    pBean.setName(jsonData.optString("name", "1.0"));
                    pBean.setAddTime(jsonData.optLong("add_time", 0L));
                    // Every field read from data uses opt methods with defaults (name "1.0",
                    // add_time 0, forced "OFF", empty URL and content). So within data, only a
                    // missing data object causes -2.
                    pBean.setForced(jsonData.optString("forced", "OFF"));
                    pBean.setDownloadUrl(jsonData.optString("download_url", ""));
                    pBean.setContent(jsonData.optString("content", ""));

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

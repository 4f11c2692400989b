/*
 * Receives WeChat pay callbacks and relays them as a local broadcast. onCreate shrinks the window,
 * creates the IWXAPI with the configured payment app ID and hands it the launching intent.
 * onNewIntent does the same for intents delivered to a running instance. The API calls back into
 * onResp, which copies the response fields into numbered extras and closes the activity shortly
 * after. onDestroy detaches the API.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;

public class WeChatPayActivity extends Activity implements IWXAPIEventHandler {
    
    private static final String TAG = "WeChatPayActivity";

    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI mWXApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置窗口宽高最小
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A zero width with wrapped height keeps the window out of the way while the callback
            // is handled. Any failure while resizing is ignored so that payment handling still
            // goes ahead.
            layoutParams.width = 0;
            getWindow().setAttributes(layoutParams);
        } catch (Exception exception) {}
        

        mWXApi = WXAPIFactory.createWXAPI(this, ConfigWrapper.getInstance().getWeChatPaymentAppID());
        // Passes the launching intent to the SDK, which calls onReq or onResp on this handler.
        mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        
        if (null != mWXApi) {
            mWXApi.detach();
        }
        
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent comes first so that later getIntent calls see the newest intent; the intent is
        // then dispatched the same way as in onCreate.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are relayed.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Builds one broadcast with action type 1. Parameters 0 to 3 hold openId, errCode, errStr and
     * transaction from every response. Parameters 4 to 7 are added only for a PayResp, so
     * receivers must treat them as optional.
     */
    @Override
    public void onResp(BaseResp resp) {

        Intent intent = new Intent("com.seldenix.android.cf6c84607854c3d4ac70ba2e5184c110.action");
        intent.putExtra("_action_type_", 1);

        String openId = resp.openId;
        int errCode = resp.errCode;
        String errStr = resp.errStr;
        String transaction = resp.transaction;

        intent.putExtra("_action_parameter_0_", openId);
        intent.putExtra("_action_parameter_1_", errCode);
        intent.putExtra("_action_parameter_2_", errStr);
        intent.putExtra("_action_parameter_3_", transaction);

        if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;

            int type = payResp.getType();
            String prepayId = payResp.prepayId;
            String returnKey = payResp.returnKey;
            String extData = payResp.extData;

            intent.putExtra("_action_parameter_4_", type);
            intent.putExtra("_action_parameter_5_", prepayId);
            intent.putExtra("_action_parameter_6_", returnKey);
            intent.putExtra("_action_parameter_7_", extData);
        }

        // In-app only: no other app may read the pay result
        LocalBroadcastManager.getInstance(ModuleManager.getApplicationContext()).sendBroadcast(intent);

        // 延迟再关闭
        ModuleManager.getUIHandler().postDelayed(new Runnable() {
            // finish is posted 50 ms later on the UI handler rather than called directly from
            // inside the callback.
            @Override
            public void run() {
                finish();
            }
        }, 50);
    }
}

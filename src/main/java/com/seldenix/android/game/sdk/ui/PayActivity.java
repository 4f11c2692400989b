/*
 * Runs the payment flow in a full-screen WebView. onCreate builds a query string from the
 * PaymentParameters in the launching intent, the logged-in user and device details, then loads the
 * pay page with it. The page then drives the activity through navigations that Html5WebViewClient
 * intercepts: custom schemes show the back bar, close the screen or report a result, and payment
 * links hand off to external apps. isPaying and isWxPay carry state across that hand-off so
 * onResume can ask the page to recheck the last order. Every exit (cancel, success, failure) posts
 * a PaymentResponse on EventBus, tells ModuleManager the payment UI is done, and finishes.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.state.DeviceInfoCache;
import com.seldenix.android.game.state.TimeSync;
import com.seldenix.android.game.component.WebBaseActivity;
import com.seldenix.android.game.event.XSDKEventSubscribe;
import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.html.H5Constants;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.CodeUtils;
import com.seldenix.android.game.util.ContextUtils;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.NetworkUtil;
import com.seldenix.android.game.util.PlatformUtil;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.widget.Html5WebView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends WebBaseActivity {

    private static final String TAG = PayActivity.class.getSimpleName();
    private static final String INTENT_KEY_URL = "url";

    private ViewGroup mViewGroup;
    private EventReceiver mLoginReceiver = null;
    private Html5WebView mWebView;
    private FrameLayout mFlContent;
    private RelativeLayout mTool;

    /**
     * Query parameters for the pay page URL. getUrl fills this map and onCreate calls getUrl once,
     * so entries would carry over if it ran again.
     */
    private HashMap<String, String> params = new HashMap<>();



    /**
     * Adds clock, SDK, build and device details to the given map and returns that same map. Keys
     * already present are replaced, so in getUrl the payment's own time, game_id and channel_id
     * entries end up holding the values set here.
     */
    private HashMap<String, String> addGeneralParameters(Context context, HashMap<String, String> map) {
        // Synced time in whole seconds: for example, 12345678 ms becomes "12345".
        map.put("time", "" + (TimeSync.getInstance().currentTime() / 1000L));
        map.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        map.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());
        // The raw device id is not sent; only its MD5 string goes into the query.
        map.put("device_uid", PlatformUtil.md5String(ContextUtils.getDeviceId(context)));
        map.put("sdk_version_code", "" + ConfigWrapper.getInstance().getVersionCode());
        map.put("app_version_code", "" + ConfigWrapper.getInstance().getXsdkPackageVersionCode());
        map.put("platform", ContextUtils.getDeviceName());
        map.put("brand", "" + Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("os_version", "" + Build.VERSION.RELEASE);
        map.put("os_flag", "" + Build.DISPLAY);
        map.put("resolution", ContextUtils.getResolutionAsString(context));
        map.put("network", NetworkUtil.getNetworkType(context));
        map.put("imei", ContextUtils.getIMEI(context));
        return map;
    }


    /**
     * Replaces any existing login receiver with a new one whose ON_LOGIN_SUCCESS handler closes
     * this screen. Calling detach first means at most one receiver is held.
     */
    private void attach() {
        this.detach();
        this.mLoginReceiver = new EventReceiver() {
            @XSDKEventSubscribe(event = SDKEventKey.ON_LOGIN_SUCCESS)
            void onLoginSuccess(LoginResponse data, boolean status, String msg) {
                finish();
            }
        };
    }

    /**
     * Releases the login receiver; onPause calls this when finishing. A second call does nothing
     * because the field is nulled.
     */
    public void detach() {
        if (this.mLoginReceiver != null) {
            this.mLoginReceiver.detach();
            this.mLoginReceiver = null;
        }
    }

    /**
     * Builds the pay URL from the USER_PAY_URL endpoint and a query of user credentials, every
     * PaymentParameters field, the install flag and the general device parameters. Requires
     * mPaymentParameters to be set already, which onCreate does just before calling this.
     */
    private String getUrl(){

        String url = NetworkAPI.getUrl(NetworkAPI.Action.USER_PAY_URL);

        if(ConfigWrapper.getInstance().debugging()){
            // Debug output shows the user id but only whether the token is empty, never its value.
            Log.e(TAG, "#* EE uid:" + CurrentLoginedUser.getInstance().getUserId());
            Log.e(TAG, "#* EE token:" + (TextUtils.isEmpty(CurrentLoginedUser.getInstance().getToken()) ? "empty" : "***"));
        }

        params.put("uid", CurrentLoginedUser.getInstance().getCpId());
        params.put("token", CurrentLoginedUser.getInstance().getToken());
        params.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        params.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());
        params.put("productId", mPaymentParameters.getProductId());
        params.put("productName", mPaymentParameters.getProductName());
        params.put("productDesc", mPaymentParameters.getProductDesc());
        params.put("amount",  "" + mPaymentParameters.getAmount());
        params.put("playerId", mPaymentParameters.getPlayerId());
        params.put("playerName", mPaymentParameters.getPlayerName());
        params.put("playerLevel", mPaymentParameters.getPlayerLevel());
        params.put("playerPower", mPaymentParameters.getPlayerPower());
        params.put("serverId", mPaymentParameters.getServerID());
        params.put("serverName", mPaymentParameters.getServerName());
        params.put("unionId", mPaymentParameters.getUnionId());
        params.put("unionName", mPaymentParameters.getUnionName());
        params.put("cpOrderNo", mPaymentParameters.getCpOrderNo());
        params.put("cpExtend", mPaymentParameters.getCpExtend());
        params.put("time", mPaymentParameters.getTime());
        params.put("sign", mPaymentParameters.getSign());
        // "1" when the package com.tencent.mm is installed, so the page can decide whether to
        // offer the weixin payment route.
        params.put("wxInstall", isWxInstall(PayActivity.this) ? "1" : "0");//是否有微信的判断传给H5
        params = addGeneralParameters(PayActivity.this, params);
        url = url + "?" + CodeUtils.appendParams(new StringBuilder(), params);


        return url;
    }

    /**
     * Order and player data from the intent extra "bundle_payment_parcelable". getUrl and
     * payCancel both read it.
     */
    private PaymentParameters mPaymentParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized SDK modules the screen closes at once, before any layout or WebView
        // exists.
        if(!ModuleManager.isInitialized()){
            finish();
            return;
        }
        // Taps outside the window do not close it. A payment therefore ends only through the back
        // key, the back button or a page result.
        setFinishOnTouchOutside(false);
        ConfigWrapper.getInstance().setRequestedOrientation(this);
        mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(DynamicResource.layout(this,"xsdk_activity_loginh5"), null);
        setContentView(mViewGroup);
        mFlContent = mViewGroup.findViewById(DynamicResource.id(this, "flContent"));
        // The bar holding the back button starts hidden; the page reveals it by navigating to
        // PAY_H5_SHOW_BACK.
        mTool = mViewGroup.findViewById(DynamicResource.id(this, "too"));
        mTool.setVisibility(View.GONE);
        ((TextView) mViewGroup.findViewById(DynamicResource.id(this, "back"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCancel();
            }
        });
        if (mWebView == null) {
            // The WebView is built on the application context from AppContext. It is inserted at
            // index 0 so it sits beneath the other children of flContent.
            mWebView = new Html5WebView(AppContext.getInstance().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // Transparent background, so the layout behind shows until the page paints.
            mWebView.setBackgroundColor(0);
            mFlContent.addView(mWebView, 0,params);
            checkLogin(mWebView);
        }
        initView(getResources().getConfiguration());
        // This must run before getUrl, which reads every field of it.
        mPaymentParameters = getIntent().getParcelableExtra("bundle_payment_parcelable");
        // Both clients are installed before loadUrl, so even the page's first navigations are
        // intercepted.
        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mUrl = getUrl();
        if(ConfigWrapper.getInstance().debugging()){
            Log.i(TAG, "#* II url:" + mUrl);
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "------onResume---------" + isPaying + "---" + isWxPay);
        // isPaying is set once an external payment app was launched, and returning here clears it.
        // Only the weixin hand-off then asks the page to check the last order. The script tests
        // that PlatForm and checkLastOrder exist, so a page lacking them does nothing.
        if (isPaying) {
            isPaying = false;
            if(isWxPay){
                isWxPay = false;
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:PlatForm && PlatForm.checkLastOrder && PlatForm.checkLastOrder()");
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //实名认证成功
        if (requestCode == IdentityActivity.REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:real_name_succ()");
                    }
                });
            }
        }
    }

    private String mUrl;
    //已跳转到外部应用支付的标记
    boolean isPaying = false;
    /**
     * Set only by the weixin branch. It is what makes onResume call checkLastOrder; the other
     * payment hand-off leaves it false.
     */
    boolean isWxPay = false;//判断是否跳转到微信


    /**
     * Handles page navigations. http and https URLs are checked first, then custom schemes in a
     * fixed order, with the first match winning. Unmatched URLs, and those that raise an
     * unexpected exception, fall through to default handling.
     */
    private class Html5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(ConfigWrapper.getInstance().debugging()){
                Log.i(TAG, "#* II url:" + url);
            }
            if (!TextUtils.isEmpty(url)) {
                String lowerUrl = url.toLowerCase();
                // Web links are loaded in the same view and always reported as handled; during an
                // external payment they are dropped instead.
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    if(!isPaying){
                        view.loadUrl(url);
                    }
                    return true;
                }
                try {
                    if (lowerUrl.startsWith(H5Constants.PAY_H5_SHOW_BACK)) {
                        mTool.setVisibility(View.VISIBLE);
                        return true;
                    } else if (lowerUrl.contains("platformapi/startapp")) {
                        startAlipayActivity(url);
                        return true;
                    } else if (Build.VERSION.SDK_INT > 23 && lowerUrl.contains("platformapi") && lowerUrl.contains("startapp")) {
                        startAlipayActivity(url);
                        return true;
                    } else if (lowerUrl.startsWith("weixin://wap/pay?")) { //判断是否跳转到微信
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        isPaying = true;
                        isWxPay = true;
                        return true;
                    } else if (lowerUrl.startsWith(H5Constants.H5_CLOSE_SCHEME)) {
                        payCancel();
                        return true;
                    } else if (lowerUrl.startsWith(H5Constants.PAY_H5_FINISH_SCHEME)) {
                        //zqhdpay://pay/{"code":0,"orderNo":"","amount":1}
                        String data = url.substring(H5Constants.PAY_H5_FINISH_SCHEME.length(), url.length());
                        if (data.startsWith("{") && data.endsWith("}")) {
                            JSONObject json = new JSONObject(data);
                            if (!json.has("code") || json.getInt("code") != 0) {
                                payFail("", 0);
                            } else {
                                paySuccess(json.has("orderNo") ? json.getString("orderNo") : "",
                                        json.has("amount") ? json.getInt("amount") : 0);
                            }
                        }
                        return true;
                    }
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();
                    return true;
                } catch (JSONException je) {
                    je.printStackTrace();
                    return true;
                } catch (Exception ue) {
                    ue.printStackTrace();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);

        }
    }

    /**
     * Parses an intent: URI into an Intent with the BROWSABLE category and with component and
     * selector cleared, so it is resolved by action, data and category, then starts it. On success
     * isPaying is set. Any failure, including no handler, leaves both flags false.
     */
    private void startAlipayActivity(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            isPaying = true;
            isWxPay = false;
        } catch (Exception e) {
            isPaying = false;
            isWxPay = false;
            e.printStackTrace();
        }

    }

    // 判断是否安装过微信
    private boolean isWxInstall(Context context) {
        // Scans the installed packages for the exact name com.tencent.mm. A null list counts as
        // not installed.
        final PackageManager packageManager = context.getPackageManager();
        //获取手机已安装程序的package名字
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds nothing to the default behaviour beyond logging the page title.
     */
    private class Html5WebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(TAG, "title:" + title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only on finishing: the login receiver is released and the WebView is removed from its
        // parent, so it is already detached when onDestroy destroys it.
        if (this.isFinishing()) {
            this.detach();
            // remove webview
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Reports the payment UI as finished however the activity ends, including ends that bypass
        // payCancel, paySuccess and payFail.
        ModuleManager.getInstance().paymentUIFinished();
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            // Stopping, blanking and clearing history end the pay page before destroy. Nulling the
            // field lets later null checks, such as the one in onActivityResult, skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key counts as a cancelled payment and is consumed, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            payCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts ON_PAY_CANCEL with an empty order id and the originally requested amount from
     * mPaymentParameters, then closes the screen.
     */
    private void payCancel() {
        String message = DynamicResource.getString(PayActivity.this, "xsdk_payment_cancel");
        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID("");
        paymentResponse.setAmount(mPaymentParameters.getAmount());
        EventBus.getInstance().post(SDKEventKey.ON_PAY_CANCEL, paymentResponse, message);
        ModuleManager.getInstance().paymentUIFinished();
        this.finish();
    }

    /**
     * Posts ON_PAY_COMPLETE with the order id and amount reported by the page's finish scheme.
     */
    private void paySuccess(String orderId, int amount) {
        String message = DynamicResource.getString(PayActivity.this, "xsdk_payment_succeed");
        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID(orderId);
        paymentResponse.setAmount(amount);
        EventBus.getInstance().post(SDKEventKey.ON_PAY_COMPLETE, paymentResponse, message);
        ModuleManager.getInstance().paymentUIFinished();
        this.finish();
    }

    /**
     * The finish scheme calls this with "" and 0, so listeners get no order data on failure.
     */
    private void payFail(String orderId, int amount) {
        String message = DynamicResource.getString(PayActivity.this, "xsdk_payment_failed");
        PaymentResponse paymentResponse = new PaymentResponse();
        paymentResponse.setOrderID(orderId);
        paymentResponse.setAmount(amount);
        EventBus.getInstance().post(SDKEventKey.ON_PAY_FAILED, paymentResponse, message);
        ModuleManager.getInstance().paymentUIFinished();
        this.finish();
    }

    /**
     * Sizes the window to the screen's pixel width and height, centred, so the pay page fills the
     * display.
     */
    private void initView(Configuration configuration) {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ScreenUtil.widthPixels(this);
        windowParams.height = ScreenUtil.heightPixels(this);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    /**
     * Entry point for a payment. FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch it, and
     * SINGLE_TOP reuses an instance already on top. A null context is ignored, and launch errors
     * are only logged.
     */
    public static void startActivity(Context ctx, PaymentParameters payPara) {
        if (ctx != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("bundle_payment_parcelable", payPara);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(ctx, PayActivity.class);
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

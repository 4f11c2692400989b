/*
 * Shows the signed-in user's account center as a full-window web page and turns custom-scheme
 * navigations from that page into native actions. onCreate builds the query map through getUrl and
 * addGeneralParameters, signs that same map into a request header with signParams, and loads the
 * page. Html5WebViewClient then loads http(s) links in place and sends the H5Constants schemes to
 * close, identity, order-copy, gift-code, upgrade, account-switch, logout, token-refresh and toast
 * handlers. An account switch arms a login-success receiver through attach, which finishes the
 * activity, and onPause releases that receiver through detach when finishing. The identity
 * screen's result returns through onActivityResult, which calls a page script.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.state.DeviceInfoCache;
import com.seldenix.android.game.state.TimeSync;
import com.seldenix.android.game.component.WebBaseActivity;
import com.seldenix.android.game.event.XSDKEventSubscribe;
import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.sdk.helper.UpgradeHelper;
import com.seldenix.android.game.sdk.html.H5Constants;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.CodeUtils;
import com.seldenix.android.game.util.ContextUtils;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.NetworkUtil;
import com.seldenix.android.game.util.PlatformUtil;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.ToastUtil;
import com.seldenix.android.game.widget.Html5WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FloaterActivity extends WebBaseActivity {

    private static final String TAG = "FloaterActivity";

    private static final String INTENT_KEY_URL = "url";

    private ViewGroup mViewGroup;
    private FrameLayout mFlContent;
    private Html5WebView mWebView;
    private String mUrl;
    /**
     * Query parameters shared by getUrl and the sign header; onCreate recreates the map before
     * getUrl fills it, so the signature covers exactly the parameters sent in the URL.
     */
    private HashMap<String, String> params;
    /**
     * Non-null only between an account-switch request and detach; its handler finishes this
     * activity when a login succeeds.
     */
    private EventReceiver mLoginReceiver;

    /**
     * NEW_TASK lets a non-Activity context start the activity, and SINGLE_TOP reuses an instance
     * already on top. A null context returns silently, and launch errors are only printed.
     */
    public static void startActivity(Context context) {
        try {
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, FloaterActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the module manager is not initialized, the activity closes and returns before any
        // layout, web view or URL work.
        if (!ModuleManager.isInitialized()) {
            finish();
            return;
        }

        setFinishOnTouchOutside(true);

        ConfigWrapper.getInstance().setRequestedOrientation(this);

        // 载入工作框的布局
        mViewGroup = (ViewGroup) LayoutInflater.from(this)
                .inflate(DynamicResource.layout(this, "xsdk_activity_floater"), null);
        setContentView(mViewGroup);

        mFlContent = (FrameLayout) mViewGroup.findViewById(DynamicResource.id(this, "flContent"));
        // The web view is built in code rather than taken from the layout; it is added at index 0
        // so it is drawn behind any other children of flContent, with a transparent background.
        if (mWebView == null) {
            mWebView = new Html5WebView(AppContext.getInstance().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFlContent.addView(mWebView, 0, params);
            mWebView.setBackgroundColor(0); // 设置背景色

            checkLogin(mWebView);
        }

        initView(getResources().getConfiguration());

        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());


        // Order matters here: the map must exist before getUrl fills it, and signing must follow
        // getUrl, because signParams reads the filled map and an empty one would give a substring
        // end index of -1.
        params = new HashMap<String, String>();

        mUrl = getUrl();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access-key", "" + ConfigWrapper.getInstance().getAccessKey());
        headers.put("sign", signParams(NetworkAPI.Action.REGISTER_SIMPLE, params));

        // 只记录不含参数的地址, 避免token写入日志
        Log.i(TAG, "#* II url:" + mUrl.substring(0, mUrl.indexOf('?')));

        // The access key and signature are sent only as headers of this first load; later
        // navigations in shouldOverrideUrlLoading call loadUrl without headers.
        mWebView.loadUrl(mUrl, headers);
    }

    // 拼接url
    private String getUrl() {
        // Puts uid and token, then the general parameters, into params and appends them after '?'.
        // That '?' is always present, which the log line in onCreate relies on to cut off the
        // query.
        String url = NetworkAPI.getUrl(NetworkAPI.Action.USER_CENTER_URL);

        params.put("uid", CurrentLoginedUser.getInstance().getCpId());
        params.put("token", CurrentLoginedUser.getInstance().getToken());

        params = addGeneralParameters(this, params);
        return url + "?" + CodeUtils.appendParams(new StringBuilder(), params);
    }

    /**
     * Writes device, build and network fields into the given map and returns that same map. Values
     * built with a leading "" become the text null rather than a null entry when their source is
     * null.
     */
    private HashMap<String, String> addGeneralParameters(Context ctx, HashMap<String, String> params) {

        // 当前时间
        params.put("time", "" + TimeSync.getInstance().currentTime() / 1000);

        // 游戏ID
        params.put("game_id", "" + ConfigWrapper.getInstance().getGameId());

        // 渠道ID
        params.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());

        // 设备ID
        params.put("device_uid", PlatformUtil.md5String(ContextUtils.getDeviceId(ctx)));

        // SDK版本号
        params.put("sdk_version_code", "" + ConfigWrapper.getInstance().getVersionCode());
        params.put("app_version_code", "" + ConfigWrapper.getInstance().getXsdkPackageVersionCode());

        // 设备平台
        params.put("platform", ContextUtils.getDeviceName());

        // 品牌
        params.put("brand", "" + android.os.Build.MANUFACTURER);

        // 机型
        params.put("model", android.os.Build.MODEL);

        // Android版本号
        params.put("os_version", "" + android.os.Build.VERSION.RELEASE);

        params.put("os_flag", "" + android.os.Build.DISPLAY);

        // 屏幕分辨率
        params.put("resolution", ContextUtils.getResolutionAsString(ctx));

        // 网络类型
        params.put("network", NetworkUtil.getNetworkType(ctx));

        // 设备IMEI
        params.put("imei", ContextUtils.getIMEI(ctx));

        return params;
    }

    /**
     * Calls detach first, so repeated switch-account taps replace the receiver instead of stacking
     * receivers. The subscribed method finishes the activity on ON_LOGIN_SUCCESS whatever its
     * arguments are.
     */
    private void attach() {
        detach();

        mLoginReceiver = new EventReceiver() {
            @XSDKEventSubscribe(event = SDKEventKey.ON_LOGIN_SUCCESS)
            void onLoginSuccess(LoginResponse loginResponse, boolean isSwitchAccount, boolean fromFloatWindow, String resultDesc) {
                finish();
            }
        };
    }

    /**
     * Does nothing when no receiver is held, so both attach and onPause can call it.
     */
    public void detach() {
        if (mLoginReceiver != null) {
            mLoginReceiver.detach();
            mLoginReceiver = null;
        }
    }

    /**
     * Sorts the keys, joins the entries as key=value with '&', drops the trailing '&', appends the
     * access secret and returns the uppercase MD5 hex. For {b=2, a=1} the hashed text is a=1&b=2
     * followed by the secret. The map needs at least one entry.
     */
    private static String signParams(NetworkAPI.Action action, HashMap<String, String> paramsToSign) {
        Object[] keyArray = paramsToSign.keySet().toArray();
        Arrays.sort(keyArray);
        StringBuilder param = new StringBuilder();
        for (Object key : keyArray) {
            param.append(key).append("=").append(paramsToSign.get(key)).append("&");
        }
        String s = param.substring(0, param.length() - 1) + ConfigWrapper.getInstance().getAccessSecret();

        return PlatformUtil.md5String(s).toUpperCase();
    }

    /**
     * True only when the current page has the same host and scheme as the user-center base URL,
     * compared ignoring case; path, port and query are not checked. A null or empty current URL
     * gives false, and http against https on the same host also gives false.
     */
    private static boolean isUserCenterPage(WebView view) {
        String current = view.getUrl();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        Uri pageUri = Uri.parse(current);
        Uri baseUri = Uri.parse(NetworkAPI.getUrl(NetworkAPI.Action.USER_CENTER_URL));
        String baseHost = baseUri.getHost();
        String baseScheme = baseUri.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(pageUri.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(pageUri.getScheme());
    }

    /**
     * Sizes the window to the full screen, docked to the bottom in portrait and to the left
     * otherwise. A 1080×2340 screen has width below height, so it gets BOTTOM; 2340×1080 and
     * square screens get LEFT.
     */
    private void initView(Configuration newConfig) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int gravity;
        if (ScreenUtil.widthPixels(this) < ScreenUtil.heightPixels(this)) {
            gravity = Gravity.BOTTOM;
        } else {
            gravity = Gravity.LEFT;
        }
        lp.gravity = gravity;
        lp.width = ScreenUtil.widthPixels(this); // 宽度
        lp.height = ScreenUtil.heightPixels(this);
        dialogWindow.setAttributes(lp);
    }

    /**
     * WebViewClient
     */
    private class Html5WebViewClient extends WebViewClient {

        /**
         * Returns true for everything handled here. http and https links reload in this same view,
         * and custom schemes are matched by prefix, with the payload being the rest of the URL
         * after the prefix. Any exception other than ActivityNotFoundException, such as malformed
         * JSON, falls back to the parent's default result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i(TAG, "#* II url:" + url);

            if (!TextUtils.isEmpty(url)) {
                String lowerUrl = url.toLowerCase();
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                try {

                    // Only the close scheme is compared against the lowercased URL; every other
                    // scheme must match its case exactly.
                    if (lowerUrl.startsWith(H5Constants.H5_CLOSE_SCHEME)) {
                        finish();
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_IDENTITY_SCHEME)) {
                        //进入实名认证界面
                        Log.e(TAG, "FLOATER_IDENTITY_SCHEME:" + url);
                        // A suffix of "1" gives isAuth true, and any other suffix, including an
                        // empty one, gives false. The outcome comes back through onActivityResult.
                        String isReal = url.substring(H5Constants.FLOATER_IDENTITY_SCHEME.length(), url.length());
                        boolean isAuth = false;
                        if ("1".equals(isReal)) {
                            isAuth = true;
                        } else {
                            isAuth = false;
                        }
                        try {
                            IdentityActivity.startIdentityActivityForResult(FloaterActivity.this, isAuth, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_ORDER_SCHEME)) {
                        //订单界面 复制订单号
                        Log.e(TAG, " FLOATER_ORDER_SCHEME:" + url);
                        String orderId = url.substring(H5Constants.FLOATER_ORDER_SCHEME.length(), url.length());
                        Log.e(TAG, "order_id:" + orderId);
                        ToastUtil.getInstance().show(FloaterActivity.this, "订单ID复制成功");
                        copyText(FloaterActivity.this, orderId);
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_GIFT_SCHEME)) {
                        // 礼包界面 显示兑换码
                        Log.e(TAG, "FLOATER_GIFT_SCHEME:" + url);
                        String giftId = url.substring(H5Constants.FLOATER_GIFT_SCHEME.length(), url.length());
                        Log.e(TAG, "gift_id:" + giftId);
                        new GiftCodeDialog.Builder(FloaterActivity.this).setGiftCode(giftId).show();

                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_CHECK_UPGRADE_SCHEME)) {
                        // 设置界面  检查升级
                        Log.e(TAG, "FLOATER_CHECK_UPGRADE_SCHEME:" + url);
                        UpgradeHelper.getInstance().getLastApkInfo(FloaterActivity.this, true);
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_SWITCH_ACCOUNT_SCHEME)) {
                        // 设置界面   切换账号
                        Log.e(TAG, "FLOATER_SWITCH_ACCOUNT_SCHEME:" + url);
                        // The receiver is armed before the switch starts, so the login success
                        // that follows closes this page.
                        attach();
                        ModuleManager.getInstance().switchAccount(FloaterActivity.this, null, true);
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_LOGOUT_SCHEME)) {
                        // 设置界面  退出登录
                        Log.e(TAG, "FLOATER_LOGOUT_SCHEME -----");
                        // Logout runs first, then the floater closes.
                        ModuleManager.getInstance().logout(FloaterActivity.this, false, true);
                        finish();
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_UPDATE_TOKEN_SCHEME)) {
                        // 更新授权token  更新内存和数据库中的token
                        if (!isUserCenterPage(view)) {
                            return true;
                        }
                        String str = url.substring(H5Constants.FLOATER_UPDATE_TOKEN_SCHEME.length(), url.length());
                        // A missing code, data, aid or atoken throws JSONException, which the
                        // general catch turns into the parent's default result.
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.getInt("code");
                        boolean success = code == 0;
                        if (success) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String aid = data.getString("aid");
                            String atoken = data.getString("atoken");
                            UserDAO.updateLoginToken(aid, atoken);
                            // The database is updated for any aid, but the in-memory token changes
                            // only when aid is the current user.
                            if (aid.equals(CurrentLoginedUser.getInstance().getUserId())) {
                                CurrentLoginedUser.getInstance().updateToken(atoken);
                            }
                        }
                        return true;
                    } else if (url.startsWith(H5Constants.FLOATER_SHOW_TIPS_SCHEME)) {
                        String tipsContent = url.substring(H5Constants.FLOATER_SHOW_TIPS_SCHEME.length(), url.length());

                        // Decoded as UTF-8, so a%20b shows as "a b". This first decode sits
                        // outside the inner try, so its exception reaches the outer catch.
                        Log.e(TAG, "tipsContent:" + URLDecoder.decode(tipsContent, "UTF-8"));
                        try {
                            ToastUtil.getInstance().show(FloaterActivity.this, URLDecoder.decode(tipsContent, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return true;
                } catch (Exception e) {
                    // 本页面的其他协议不处理  返回是否父类出来的结果
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // An empty or null URL goes to the parent's default.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Trims surrounding whitespace before copying, and target must not be null.
     */
    public static void copyText(Context context, String target) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(target.trim());
    }

    /**
     * WebChromeClient
     */
    private class Html5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Logs the page title only; the title is not shown.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(TAG, "title:" + title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only when finishing: the receiver is released and the web view is detached from its
        // parent while the window still exists, and onDestroy later destroys it.
        if (isFinishing()) {
            detach();

            if (mWebView != null) {
                ViewParent viewParent = mWebView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mWebView);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the load, blanks the page and clears history before destroy, then nulls the field;
        // onActivityResult checks that field before using the view.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the page directly instead of walking the web history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only IdentityActivity.REQUEST_CODE is handled, and RESULT_FIRST_USER counts as success.
        // The real_name_succ script call is posted to the view's queue.
        switch (requestCode) {
            case IdentityActivity.REQUEST_CODE:
                // 实名认证成功后通知页面
                if (resultCode == RESULT_FIRST_USER && mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:real_name_succ()");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts an HTML5 game in a web view behind a game SDK's login, and bridges the page to the SDK for
 * role data and payments. onCreate sets up the window, views and web view, then asks for
 * permissions. A grant starts SDK init, whose success starts login. The account listener stores
 * the token and, on login or account-switch success, hides the preview and loads the game page
 * with app id and token. Page calls arrive through the JavaScript bridge, are parsed into SDK
 * parameter objects and forwarded. Every lifecycle callback is also passed on to the SDK.
 */
package com.seldenix.android.game.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.gamesdk.api.BaseSdkAPI;
import com.common.gamesdk.bean.params.GameRoleParams;
import com.common.gamesdk.bean.params.PayParams;
import com.common.gamesdk.common.base.exception.SDKParametersException;
import com.common.gamesdk.listener.AccountCallBackLister;
import com.common.gamesdk.listener.ExitCallBackLister;
import com.common.gamesdk.listener.InitCallBackLister;
import com.common.gamesdk.listener.PurchaseCallBackListener;
import com.common.gamesdk.listener.SubmitRoleCallBackListener;
import com.seldenix.android.game.framework.util.ResourcesUtil;
import com.seldenix.android.game.framework.web.AndroidWorkaround;
import com.seldenix.android.game.framework.web.WebViewJavaScriptFunction;
import com.seldenix.android.game.framework.web.X5WebView;
import com.seldenix.android.game.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Base of the game page address; loaded URLs append getAppId() and a token query parameter.
     */
    private static final String ENTRY_URL = "https://m.h5-portal.example/games/";
    private RelativeLayout mFlPreview;
    private Button mBtnLogin;
    private X5WebView mWebView;

    /**
     * Last focus state reported to onWindowFocusChanged; fullscreen is reapplied on focus only
     * while this is true.
     */
    private boolean mHasFocus = false;
    /**
     * True while the system navigation bar shows. The decor view's visibility listener sets it,
     * and the first touch-down clears it and re-enters fullscreen. getAndSet checks and clears in
     * one step, so one reveal of the bar leads to one fullScreen call.
     */
    private AtomicBoolean mNavigationShown;
    /**
     * Window screen brightness captured once by InitLightness during onCreate.
     */
    private float mMaxLight;
    private Handler mUiHandler;

    /**
     * Token from the latest account event whose playerInfo held one; an event without a token
     * leaves the previous value in place.
     */
    private String mToken;

    /**
     * Receives every account event as a JSON string with eventType, message and an optional
     * playerInfo.
     */
    private AccountCallBackLister mAccountCallBackLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(String jsonStr) {
            Log.i(TAG, "#*G II: onAccountEventCallBack: " + jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                int eventType = json.getInt("eventType");
                json.getString("message");
                if (json.has("playerInfo")) {
                    // playerInfo comes as a nested JSON string, not an object, so it is read as
                    // text and parsed a second time.
                    String playInfoStr = json.getString("playerInfo");
                    JSONObject playerInfo = new JSONObject(playInfoStr);
                    if (playerInfo.has("token")) {
                        mToken = playerInfo.getString("token");
                    }
                }

                // The token update above runs before the switch, so codes with no case still
                // refresh mToken.
                switch (eventType) {
                    case 1000:
                        // 登录成功，show WebView
                        mFlPreview.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        // Example: with app id "42" and token "abc" the page loaded is the entry
                        // base followed by "42?token=abc".
                        String url = ENTRY_URL + getAppId() + "?token=" + mToken;
                        Log.i(TAG, "#*G II: " + "url: " + url);
                        mWebView.loadUrl(url);
                        break;
                    case 1001:
                        //登录失败，show预览图
                        mFlPreview.setVisibility(View.VISIBLE);
                        break;
                    case 1002:
                        //登录取消 show预览图
                        mFlPreview.setVisibility(View.VISIBLE);
                        break;
                    case 1006:
                        //注销成功，拉起登录
                        BaseSdkAPI.getInstance().login(MainActivity.this);
                        break;
                    case 1009:
                        //切换账号成功，show WebView
                        mFlPreview.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        String urlToken = ENTRY_URL + getAppId() + "?token=" + mToken;
                        Log.i(TAG, "#*G II: " + "url: " + urlToken);
                        mWebView.loadUrl(urlToken);
                        break;
                    case 1010:
                        // 切换账号失败，显示预览图
                        mFlPreview.setVisibility(View.VISIBLE);
                        break;
                    case 1011:
                        //切换账号取消 show预览图
                        mFlPreview.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void callJs() {

    }

    /**
     * Hands exit to the SDK. The SDK either shows its own dialog and reports confirm or cancel, or
     * calls onNotExitDialog, in which case this activity builds its own confirm dialog.
     */
    private void exitGame() {

        try {
            BaseSdkAPI.getInstance().exit(MainActivity.this, new ExitCallBackLister() {
                @Override
                public void onExitDialogCancel() {
                    Log.i(TAG, "#*G II: " + "取消退出游戏");

                }

                @Override
                public void onExitDialogSuccess() {
                    Log.d(TAG, "#*G II: " + "退出游戏成功");
                    // System.exit ends the process at once, so no further lifecycle callbacks run.
                    System.exit(0);
                }

                @Override
                public void onNotExitDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("退出游戏");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 杀进程
                            BaseSdkAPI.getInstance().onDestroy(MainActivity.this);
                            System.exit(0);
                        }
                    });
                    builder.setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the "return to game" choice through the same cancel handler as
                            // the SDK's dialog, so both paths behave alike.
                            onExitDialogCancel();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        } catch (SDKParametersException e) {
            e.printStackTrace();
        }
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so the second call overrides the first,
     * and the version branch picks the combined value used. Runs from onCreate, onResume, focus
     * gain and the first touch after the navigation bar reappears.
     */
    private void fullScreen() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(3846);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(1798);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getAppId() {
        // The app id forms the path segment of the game URL.
        return BaseSdkAPI.getInstance().getAppID(MainActivity.this);
    }

    private String getGameId() {
        return BaseSdkAPI.getInstance().getGameID(MainActivity.this);
    }

    /**
     * Runs only after permissions are granted. mAccountCallBackLister is handed over at init,
     * which makes it the receiver of every later login, logout and switch event. When init already
     * succeeded, this neither starts login nor shows the button.
     */
    private void init() {
        try {
            if (!BaseSdkAPI.getInstance().initSuccessed()) {
                BaseSdkAPI.getInstance().init(MainActivity.this, mAccountCallBackLister,
                    new InitCallBackLister() {
                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e(TAG, "#*G EE: " + "初始化失败(" + code + "), " + msg);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "#*G II: " + "初始化成功");
                            login();
                            // The button is shown only after a successful init, so the player can
                            // retry after a failed or cancelled login.
                            mBtnLogin.setVisibility(View.VISIBLE);
                        }
                    });
            } else {
                Log.i(TAG, "#*G II: " + "初始化成功");
            }
        } catch (SDKParametersException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since it looks up the views. Button and web view start
     * invisible: the button appears after init, and the web view after login or switch success.
     */
    private void initUI() {
        mFlPreview = (RelativeLayout) findViewById(R.id.flPreview);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        // The web view's id is looked up by its resource name through ResourcesUtil instead of a
        // generated R constant.
        mWebView = (X5WebView) findViewById(ResourcesUtil.getViewID(this, "wvContent"));
        mBtnLogin.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mWebView.setX5OnTouchListener(new X5WebView.X5OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer-index bits, and an extra finger's down has a different
                // masked value, so only the first finger's down matches.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    if (mNavigationShown.getAndSet(false)) {
                        MainActivity.this.fullScreen();
                    }
                }
                // Returning false lets the web view still receive the touch, so the game gets the
                // tap.
                return false;
            }
        });
    }

    /**
     * Both digit runs and the dot are optional, so "12", "1.5", ".5", "3." and even "." match,
     * while null and "" return false.
     */
    public static boolean isDecimal(String number) {
        boolean ret = false;
        if (number == null || "".equals(number)) {
            ret = false;
        } else {
            ret = Pattern.compile("[0-9]*(\\.?)[0-9]*")
                .matcher(number).matches();
        }
        return ret;
    }

    /**
     * One or more ASCII digits with no sign or dot: "007" matches, while "", "-3" and "1.0" do
     * not.
     */
    public static boolean isInteger(String number) {
        boolean ret = false;
        if (number == null) {
            ret = false;
        } else {
            ret = Pattern.compile("[0-9]+")
                .matcher(number).matches();
        }
        return ret;
    }

    /**
     * Does nothing until SDK init has succeeded, so an early button tap is ignored.
     */
    private void login() {
        if (BaseSdkAPI.getInstance().initSuccessed()) {
            BaseSdkAPI.getInstance().login(MainActivity.this);
        }
    }

    /**
     * Calls logout only when the SDK reports this feature id as supported; logout results come
     * back through the account listener.
     */
    private void logout() {
        if (BaseSdkAPI.getInstance().isFunctionSupported(251)) {
            BaseSdkAPI.getInstance().logout(MainActivity.this);
        }
    }

    protected void hideBottomUIMenu() {

    }

    public void initWebView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mWebView.appendUserAgentString(" ZhiQuHDH5/1.0");

        // debuggable builds only: lets Chrome debug the page's js
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
        // The same debuggable switch is applied to both WebView classes in use, the platform one
        // and the one from com.tencent.smtt.sdk.
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(debuggable);

        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void submitRoleData(String data) {
                try {
                    GameRoleParams params = resolveRoleDataParameters(data);
                    if (null != params) {
                        MainActivity.this.submitRoleData(params);
                    } else {
                        Log.w(TAG, "#*G WW: " + "解析角色数据异常 " + data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void login() {
            }

            @JavascriptInterface
            public void logout() {
            }

            @JavascriptInterface
            public void pay(String data) {
                try {
                    PayParams params = resolvePurchaseParameters(data);
                    MainActivity.this.purchase(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public String getVersionName() {
                try {
                    return MainActivity.this.getPackageManager()
                                              .getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return "1.0.0";
            }

            @JavascriptInterface
            public String getVersionCode() {
                try {
                    return "" + MainActivity.this.getPackageManager()
                                      .getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return "0";
            }

            @JavascriptInterface
            public String getChannelId() {
                return "";
            }
        }, "ZhiQuHDH5v1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started by the SDK are passed on to it after the framework has
        // handled them.
        BaseSdkAPI.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        BaseSdkAPI.getInstance().onBackPressed(MainActivity.this);
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        BaseSdkAPI.getInstance().onCreate(MainActivity.this,
            savedInstanceState);

        // Publishes this activity through the shared MainActivityHelper holder so other code can
        // reach it.
        MainActivityHelper.getInstance().setActivity(this);

        mNavigationShown = new AtomicBoolean(false);

        try {
            // Reads the legacy string SDK level; any parse failure is swallowed, and hardware
            // acceleration then stays unset.
            int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        setContentView(ResourcesUtil.getLayoutId(this, "activity_main"));

        View decorView = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The bar counts as shown whenever the hide-navigation bit is absent from
                        // the new visibility.
                        mNavigationShown.set((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
                    }
                });
        }

        InitLightness();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fullScreen();

        // The keyboard starts hidden, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager
                                              .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        hideBottomUIMenu();

        initUI();

        initWebView();

        AndroidWorkaround.assistActivity(this, mWebView);

        if (ApplicationHelper.getInstance().isDebugging()) {
            BaseSdkAPI.getInstance().setDebugLogModel(true);
        }

        RxPermissions permissions = new RxPermissions(this);
        // The granted Boolean decides the path: true starts SDK init, false ends the process at
        // once.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE)
            .subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        MainActivity.this.init();
                    } else {
                        System.exit(0);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the SDK is cleaned up, the process is killed so nothing outlives the activity.
        BaseSdkAPI.getInstance().onDestroy(MainActivity.this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK gets the first chance at every key; if it consumes the key, nothing else runs.
        boolean onKeyDownHandled = BaseSdkAPI.getInstance().onKeyDown(MainActivity.this, keyCode, event);
        if (onKeyDownHandled) {
            return true;
        }
        // An unhandled back press opens the exit flow and is consumed, so the default back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 游戏在这里调用退出游戏接口
            exitGame();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseSdkAPI.getInstance().onNewIntent(MainActivity.this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseSdkAPI.getInstance().onPause(MainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BaseSdkAPI.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is reapplied on resume because the bars may come back while the activity is
        // paused.
        fullScreen();
        BaseSdkAPI.getInstance().onResume(MainActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseSdkAPI.getInstance().onStart(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseSdkAPI.getInstance().onStop(MainActivity.this);
    }

    private void submitRoleData(GameRoleParams gameRoleParams) {
        // The outcome is only logged; nothing is reported back to the page.
        try {
            BaseSdkAPI.getInstance().submitRoleData(MainActivity.this, gameRoleParams,
                new SubmitRoleCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "#*G II: " + "角色信息提交成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.i(TAG, "#*G II: " + "角色信息提交失败(" + code + "), " + msg);
                    }
                });
        } catch (SDKParametersException e) {
            e.printStackTrace();
        }
    }

    private void purchase(PayParams payParams) {
        try {
            // Each payment outcome is only logged; the page gets no result through this bridge.
            BaseSdkAPI.getInstance().pay(MainActivity.this, payParams, new PurchaseCallBackListener
                () {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "#*G II: " + "支付成功");
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Log.w(TAG, "#*G WW: " + "支付失败(" + errorCode + "), " + msg);
                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "#*G II: " + "支付取消");
                }

                @Override
                public void onOrderId(String orderId) {
                    Log.i(TAG, "#*G II: " + "订单创建成功 " + orderId);
                }

                @Override
                public void onComplete() {
                    Log.i(TAG, "#*G II: " + "支付完成");
                }
            });
        } catch (SDKParametersException e) {
            e.printStackTrace();
        }
    }

    private void switchAccount() {
        // Gated on the SDK's support for this feature id; the result comes back to the account
        // listener as switch codes.
        if (BaseSdkAPI.getInstance().isFunctionSupported(250)) {
            BaseSdkAPI.getInstance().switchAccount(MainActivity.this);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private PayParams resolvePurchaseParameters(String purchaseParameters) {
        // 必传参数
        try {
            PayParams params = new PayParams();
            JSONObject oParam = new JSONObject(purchaseParameters);
            String productId = oParam.optString("productId", "");
            String productName = oParam.optString("productName", "");
            String productDesc = oParam.optString("productDesc", "");
            int amount = oParam.optInt("amount", 0);
            String roleId = oParam.optString("roleId", "");
            String serverId = oParam.optString("serverId", "");
            String serverName = oParam.optString("serverName", "");
            String roleName = oParam.optString("roleName", "");
            String roleLevel = oParam.optString("roleLevel", "");
            String rolePower = oParam.optString("rolePower", "");
            String notifyUrl = oParam.optString("notifyUrl", "");
            String extraInfo = oParam.optString("extraInfo", "");
            String cpOrder = oParam.optString("cpOrder", "");
            // 选传参数
            String roleVipLevel = oParam.optString("roleVipLevel", "");

            params.setProductId(productId);
            params.setProductName(productName);
            params.setProductDesc(productDesc);
            params.setAmount(amount);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setRolePower(rolePower);
            params.setServerId(serverId);
            params.setServerName(serverName);
            params.setNotifyUrl(notifyUrl);
            params.setExtension(extraInfo);
            params.setCpOrder(cpOrder);

            if (!TextUtils.isEmpty(roleVipLevel)) {
                params.setRoleVipLevel(roleVipLevel);
            }

            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private GameRoleParams resolveRoleDataParameters(String roleDataParams) {
        // Returns null unless dataType is positive. Times are set only when above 0, so absent
        // ones stay unset through the -1 default. Example {"dataType":2,"roleBalance":"abc"} still
        // returns params: the float parse fails, is logged, and the balance stays unset.
        try {
            GameRoleParams params = new GameRoleParams();
            JSONObject oParam = new JSONObject(roleDataParams);
            int dataType = oParam.optInt("dataType", 0);
            if (dataType <= 0) {
                return null;
            }

            // must 必传参数
            String roleId = oParam.optString("roleId", "");
            String roleName = oParam.optString("roleName", "");
            String roleLevel = oParam.optString("roleLevel", "");
            String rolePower = oParam.optString("rolePower", "");
            String serverId = oParam.optString("serverId", "");
            String serverName = oParam.optString("serverName", "");


            // option 按照游戏情况传递

            params.setDataType(dataType);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setRolePower(rolePower);
            params.setServerId(serverId);
            params.setServerName(serverName);

            long roleCreateTime = oParam.optLong("roleCreateTime", -1);
            long roleUpLevelTime = oParam.optLong("roleUpLevelTime", -1);
            String roleVipLevel = oParam.optString("roleVipLevel", "");
            String roleUnionName = oParam.optString("roleUnionName", "");
            String roleBalance = oParam.optString("roleBalance", "");

            if (roleCreateTime > 0) {
                params.setRoleCreateTime(roleCreateTime);
            }
            if (roleUpLevelTime > 0) {
                params.setRoleUpLevelTime(roleUpLevelTime);
            }
            if (!TextUtils.isEmpty(roleVipLevel)) {
                params.setRoleVipLevel(roleVipLevel);
            }
            if (!TextUtils.isEmpty(roleUnionName)) {
                params.setRoleUnionName(roleUnionName);
            }
            if (!TextUtils.isEmpty(roleBalance)) {
                try {
                    float balance = Float.parseFloat(roleBalance);
                    params.setRoleBalance(balance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private float GetLightness(Activity activity) {
        // Returns the window's brightness override; a negative value means no override, so the
        // system setting applies.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        return lp.screenBrightness;
    }

    private void InitLightness() {
        // Also creates the main-looper handler stored in mUiHandler.
        mUiHandler = new Handler(Looper.getMainLooper());
        mMaxLight = GetLightness(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        resumeIfHasFocus();
    }

    private void resumeIfHasFocus() {
        if (mHasFocus) {
            fullScreen();
        }
    }
}

/*
 * Displays the URL passed in the launch intent in a centered web view with a transparent window
 * and a progress bar. The launcher sets url and url_type; TYPE_QQ_LOGIN forces portrait, and other
 * types use the configured orientation. http(s) links load in place, and the login-scheme prefix
 * is handed to an external app through ACTION_VIEW. A later VIEW intent delivered to the running
 * instance through onNewIntent loads into the same view. Back walks the history, and a second back
 * within 1.5 s reloads the starting URL with history cleared.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.ProgressBar;

import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.ToastUtil;
import com.seldenix.android.game.widget.Html5WebView;

public class H5WebActivity extends BaseActivity {

    private static final String TAG = "H5WebActivity";

    private static final String INTENT_KEY_URL = "url";
    private static final String KEY_URL_TYPE = "url_type";
    private Html5WebView mWebView;
    private ProgressBar mProgressBar;
    private ViewGroup mViewGroup;
    private FrameLayout mFlContent;
    private String mUrl;
    /**
     * Time of the last handled back press. It starts at 0, so the first press never counts as a
     * quick repeat.
     */
    private long mCurrentTimeMillis;
    /**
     * Passed to setFinishOnTouchOutside and not changed in this class, so a tap outside the window
     * closes it.
     */
    private boolean mIsAllowClose = true;

    // QQ登陆
    public static final int TYPE_QQ_LOGIN = 0X01;

    // 打开个人中心
    public static final int TYPE_OPEN_USER_CENTER = 0X02;

    private int mUrlType;

    /**
     * The type and URL travel as intent extras read back in onCreate. NEW_TASK allows a
     * non-Activity context to launch, and SINGLE_TOP routes a relaunch to onNewIntent.
     */
    public static void startActivity(Context context, int urlType, String url) {
        try {
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_URL_TYPE, urlType);
            intent.putExtra(INTENT_KEY_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, H5WebActivity.class);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ModuleManager.isInitialized()) {
            finish();
        }

        //   获取请求打开的链接
        Intent intent = getIntent();

        if (intent != null) {
            // Missing extras leave the type at 0, which matches neither constant, and the URL
            // null.
            mUrlType = intent.getIntExtra(KEY_URL_TYPE, 0);
            mUrl = intent.getStringExtra(INTENT_KEY_URL);
        }

        Log.e(TAG, "url:" + mUrl);

        /*  兼容qq登录
         *  根据不同的类型设置屏幕横竖屏
         */
        if (mUrlType == TYPE_QQ_LOGIN) {
            // 设置界面为竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ConfigWrapper.getInstance().setRequestedOrientation(this);
        }

        setFinishOnTouchOutside(mIsAllowClose);

        // 载入工作框的布局
        mViewGroup = (ViewGroup) LayoutInflater.from(this)
                .inflate(DynamicResource.layout(this, "xsdk_activity_h5_web"), null);

        mFlContent = (FrameLayout)mViewGroup.findViewById(DynamicResource.id(this, "flContent"));

        mProgressBar = (ProgressBar)mViewGroup.findViewById(DynamicResource.id(this, "processBar"));

        // Hidden until the first progress callback shows it.
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);

        setContentView(mViewGroup);

        // The web view is built in code and added at index 0, behind any other children of
        // flContent.
        if (mWebView == null) {
            mWebView = new Html5WebView(AppContext.getInstance().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFlContent.addView(mWebView, 0, params);
        }

        initView(getResources().getConfiguration());

        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());

        mWebView.loadUrl(mUrl);
    }

    private void initView(Configuration newConfig) {
        Window window = getWindow();
        if (window != null) {
            // The window is narrowed only on small screens. At density 3, 420dp is 1260 px, so a
            // 1080 px wide display gets a window of (int)(1080 × 0.98) = 1058 px.
            int width = getResources().getDisplayMetrics().widthPixels;

            // 当窗口宽度不超过420dp
            if (width <= ScreenUtil.dip2px(this, 420)) {
                window.getAttributes().width = (int) (width * 0.98f);
            }

            // Transparent background with no dim, so the game stays visible around the page. lp is
            // the same attributes object, so the width and gravity set through getAttributes are
            // applied by setAttributes.
            window.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = 0.0f;

            // 设置弹出window的位置
            window.getAttributes().gravity = Gravity.CENTER;

            // 窗口属性设置
            getWindow().setAttributes(lp);
        }
    }

    /**
     * WebViewClient
     */
    private class Html5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e(TAG, "url:" + url);

            if (!TextUtils.isEmpty(url)) {
                String lowerUrl = url.toLowerCase();
                // http and https links stay inside this view instead of opening a browser.
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }

                try {
                    // Only this scheme prefix is sent out as an ACTION_VIEW intent; any other
                    // scheme falls to the parent's default.
                    if (url.startsWith("wtloginmqq://ptlogin/qlogin")) {
                        // QQ登录
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        H5WebActivity.this.startActivity(intent);

                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles the login intent, a toast reports it and the
                    // URL is consumed.
                    e.printStackTrace();
                    ToastUtil.getInstance().show(H5WebActivity.this, "客户端不存在!");
                    return true;
                } catch (Exception e) {
                    // 本页面的其他协议不处理 返回是否父类出来的结果
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * WebChromeClient
     */
    private class Html5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Shown on every progress update and hidden again once the load reaches 100.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);

            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e(TAG, "title:" + title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A second back press within 1500 ms of the last one reloads the starting URL with
            // history cleared. Otherwise back goes one page back, and on the first page it closes
            // the activity.
            if (System.currentTimeMillis() - mCurrentTimeMillis < 1500) {

                mWebView.clearHistory();
                mWebView.loadUrl(mUrl);

            } else if (mWebView.canGoBack()) {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
            // Recorded after every handled back press, so the quick-repeat window is measured from
            // the last press.
            mCurrentTimeMillis = System.currentTimeMillis();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch with a VIEW action and data loads that data URL into the existing view; other
        // intents are ignored.
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            String url = intent.getData().toString();
            Log.e(TAG, "onNewIntent url:" + url);
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When finishing, the web view is removed from its parent before onDestroy destroys it.
        if (isFinishing()) {
            if (mWebView != null) {
                ViewParent viewParent = mWebView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(mWebView);
                }
            }
        }
    }
}

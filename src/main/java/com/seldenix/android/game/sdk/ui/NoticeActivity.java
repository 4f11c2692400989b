/*
 * Shows a web notice page in a dialog-style activity on a transparent, undimmed window. The URL
 * and notice mode come from the intent, and only ON_ALLOW_CLOSE makes the page closable by its
 * button, by touching outside or by back at the first page. The web view is created from the app
 * context and loads http and https links in place while a progress bar follows loading. The back
 * key steps back through web history, a second press within 1.5 s reloads the start URL, and
 * onPause and onDestroy detach and tear down the web view.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.widget.Html5WebView;

@SuppressWarnings({"unused", "deprecation"})
public class NoticeActivity extends BaseActivity {

    // Notice modes; only NOTICE_ON_ALLOW_CLOSE is compared here, so any other value, null
    // included, means the notice cannot be closed.
    public static final String NOTICE_OFF = "OFF";
    public static final String NOTICE_ON = "ON";
    public static final String NOTICE_ON_ALLOW_CLOSE = "ON_ALLOW_CLOSE";
    public static final String NOTICE_ON_DENY_CLOSE = "ON_DENY_CLOSE";

    public static final String INTENT_KEY_URL = "intent_key_url";
    public static final String INTENT_KEY_NOTICE = "intent_key_notice";

    private static final String TAG = "NoticeActivity";

    private Html5WebView mWebView;
    private Button mBtnClose;
    private ProgressBar mProgressBar;
    private FrameLayout mFlContent;
    private ViewGroup mViewGroup;

    private boolean mIsAllowClose;
    private String mUrl;
    // Time of the last handled back press; starting at 0 means the first press never counts as a
    // repeat.
    private long mCurrentTimeMillis;

    private class Html5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
            // The bar is shown on every update and hidden once loading reaches 100.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    private class Html5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links, matched in any letter case, load inside this view and return
            // true; other schemes fall back to WebViewClient's default handling.
            if (!TextUtils.isEmpty(url)) {
                String lowerUrl = url.toLowerCase();
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void initEvents() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is also hidden when closing is not allowed.
                if (mIsAllowClose) {
                    NoticeActivity.this.finish();
                }
            }
        });
    }

    private void initView(Configuration newConfig) {

        Window window = getWindow();
        if (window != null) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int maxWidth = ScreenUtil.dip2px(this, 420);
            // Only screens no wider than 420dp are narrowed to 98% of their width, e.g. 1080 px at
            // density 3 becomes 1058; the change lands on the window's own attributes object,
            // which setAttributes applies below.
            if (widthPixels <= maxWidth) {
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                windowLayoutParams.width = (int) (widthPixels * 0.98f);
            }
            // Transparent background with no dimming behind the window.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.getAttributes().gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public static void startActivity(Context context, String url, String notice) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_URL, url);
                intent.putExtra(INTENT_KEY_NOTICE, notice);
                // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP reuses an
                // instance already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(context, NoticeActivity.class);
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ModuleManager.isInitialized()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, mUrl stays null and closing stays disallowed.
            mUrl = intent.getStringExtra(INTENT_KEY_URL);
            String notice = intent.getStringExtra(INTENT_KEY_NOTICE);
            mIsAllowClose = NOTICE_ON_ALLOW_CLOSE.equals(notice);
        }

        // Domain 1 replaces the notice URL with a fixed page
        if (ConfigWrapper.getInstance().getDomain() == 1) {
            mUrl = "https://www.baidu.com";
        }

        // setFinishOnTouchOutside exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(mIsAllowClose);
        }

        ConfigWrapper.getInstance().setRequestedOrientation(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        int id = DynamicResource.layout(this, "xsdk_activity_notice");
        mViewGroup = (ViewGroup)inflater.inflate(id, null);

        mFlContent = (FrameLayout) mViewGroup.findViewById(DynamicResource.id(this, "flContent"));
        mProgressBar = (ProgressBar) mViewGroup.findViewById(DynamicResource.id(this, "processBar"));
        mBtnClose = (Button) mViewGroup.findViewById(DynamicResource.id(this, "btnClose"));

        // The bar stays hidden until the first progress callback.
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mBtnClose.setVisibility(mIsAllowClose ? View.VISIBLE : View.GONE);

        setContentView(mViewGroup);

        if (mWebView == null) {
            // Built from the application context rather than this activity and inserted at index
            // 0, before any children flContent already has.
            mWebView = new Html5WebView(AppContext.getInstance().getContext());
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFlContent.addView(mWebView, 0, layoutParams);
        }

        initView(getResources().getConfiguration());
        initEvents();

        // The clients are set before loading so the first page load is handled by them.
        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            // Loads an empty page before clearing history and destroying the view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 0 ms goes back in history; another at 1000 ms is within 1500 ms,
            // so history is cleared and mUrl reloads.
            if ((System.currentTimeMillis() - mCurrentTimeMillis) < 1500) {
                mWebView.clearHistory();
                mWebView.loadUrl(mUrl);
            }
            else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                else {
                    // At the first page, back closes the activity only when closing is allowed.
                    if (mIsAllowClose) {
                        finish();
                    }
                }
            }
            mCurrentTimeMillis = System.currentTimeMillis();
            // The back press is always consumed, so the default back handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the close button (INVISIBLE when closing is allowed) and the whole content
        // are hidden; onResume restores them.
        mBtnClose.setVisibility(mIsAllowClose ? View.INVISIBLE : View.GONE);
        mViewGroup.setVisibility(View.INVISIBLE);

        // When finishing, the web view is detached from its parent before onDestroy destroys it.
        if (isFinishing() && mWebView != null) {
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(mWebView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBtnClose.setVisibility(mIsAllowClose ? View.VISIBLE : View.GONE);
        mViewGroup.setVisibility(View.VISIBLE);
    }
}

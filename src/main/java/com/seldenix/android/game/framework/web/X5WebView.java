/*
 * Builds an X5 (TBS) web view for the game framework. It creates its presenter and the client
 * callbacks, applies web settings and cookies, and routes the X5 scroll and touch hooks back to
 * the default implementations. Construction follows a fixed order: initX5WebView builds the
 * X5WebViewPresenter and the client objects that share it, the clients are installed, and then
 * initWebViewSettings stores the Activity and applies the settings. The presenter calls back
 * through the IX5WebView methods here to add child views and to drive the progress bar that
 * WebProgressBarUtil shows on that Activity. Touch events reach an optional X5OnTouchListener
 * before default handling.
 */
package com.seldenix.android.game.framework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * TBS WebView
 */
@SuppressWarnings("ALL")
public class X5WebView extends WebView implements IX5WebView {

    private static final String TAG = "X5WebView";
    /**
     * activity
     */
    private Activity mAct  = null;
    /**
     * context
     */
    private Context mContext = null;

    private X5WebViewPresenter mPresenter;
    /**
     * Stays null until initX5WebView builds it around the shared presenter, so it must be built
     * before setWebViewClient runs.
     */
    WebViewClientImpl mWebViewClient = null;
    private WebChromeClient mWebChromeClient = null;
    /**
     * Optional observer told about each touch in tbs_onTouchEvent; it may stay null.
     */
    private X5OnTouchListener mListener;
    TextView title;
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(85621);
        // Must come before the two setters below, because they pass mWebViewClient and
        // mWebChromeClient, which are null until this call builds them.
        initX5WebView(context);
        setWebViewClientExtension(new X5WebViewEventHandler(this));
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
        // Runs after the clients are installed; it also stores the Activity that the progress bar
        // methods use.
        initWebViewSettings(context);
        getView().setClickable(true);
        // The installed listener returns false, so touches still reach normal web view handling.
        getView().setOnTouchListener(new X5WebViewOnTouchListener());
    }

    /**
     * WebView
     *
     * @param context
     * @param attrs
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Same order as the one-argument constructor, minus the background colour call.
        initX5WebView(context);
        setWebViewClientExtension(new X5WebViewEventHandler(this));// the x5 ext callback
        setWebViewClient(mWebViewClient);// web callback
        setWebChromeClient(mWebChromeClient);// web chromeclient

        //初始化设置
        initWebViewSettings(context);
        // Set a custom ontouch listener.
        getView().setClickable(true);
        getView().setOnTouchListener(new X5WebViewOnTouchListener());

    }


    /**
     * set的一些属性
     *
     * @param context
     */

    private void initWebViewSettings(Context context) {
        // Requires the context to be an Activity, since the cast throws ClassCastException
        // otherwise; getActivity returns null until this line has run.
        mAct = (Activity) context;

        WebSettings mWebSettings = getSettings();
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no practical cap on the application cache size.
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates the private directory under the app's data folder if it does not exist
        // yet, so the path is always usable.
        mWebSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        mWebSettings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        mWebSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Any exception from these file-access setters is printed and swallowed, so the cookie
        // setup below still runs.
        try {
            // 允许file域中的js访问文件，不允许访问其它源内容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mWebSettings.setAllowFileAccessFromFileURLs(true);
                mWebSettings.setAllowUniversalAccessFromFileURLs(false);
                mWebSettings.setAllowContentAccess(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // createInstance must come before getInstance; sync then asks the manager to persist the
        // current cookies.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
    }

    private void initX5WebView(Context context) {
        // Each null check stops a second call from replacing objects already built. The presenter
        // comes first because both clients are constructed around it and so share its bridges and
        // cache state.
        if (mPresenter == null) {
            mPresenter = new X5WebViewPresenter(this);
        }
        if (mWebViewClient == null) {
            mWebViewClient = new WebViewClientImpl(mPresenter);
        }
        if (mWebChromeClient == null) {
            mWebChromeClient = new WebChromeClientImpl(mPresenter);
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. It
     * returns an empty string for null or empty input, or when MD5 is unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 gives "ff"
                // rather than the sign-extended "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Pads single hex digits, so byte 10 gives "a" and becomes "0a"; 16 digest bytes
                // therefore always give 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void addChildView(View child, ViewGroup.LayoutParams params) {
        this.addView(child, params);
    }

    public void addJavascriptBridge(SecurityJsBridgeBundle jsProxyBundle) {
        mPresenter.addJavascriptBridge(jsProxyBundle);
    }

    public void appendUserAgentString(String name) {
        WebSettings mWebSettings = getSettings();
        // Appends after a space on every call, so calling it twice with the same name adds that
        // name twice.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " " + name);
    }

    @Override
    public void closeLoadingDialog() {
        // Acts on the Activity stored during construction.
        WebProgressBarUtil.hideProgressBar(getActivity());
    }

    public Activity getActivity() {
        return mAct;
    }

    @Override
    public Context getX5WebViewContext() {
        return this.getContext();
    }

    @Override
    public void loadingDialogChange(String content) {
        // Prepends the same fixed prefix that showLoadingDialog uses, so the caller supplies only
        // the text after it, such as a percentage.
        WebProgressBarUtil.setProgressChange("正在进入" + content);
    }

    public void setTitle(TextView pagetitle){
        this.title = pagetitle;
    }

    public void setX5OnTouchListener(X5OnTouchListener pListener) {
        this.mListener = pListener;
    }

    @Override
    public void showLoadingDialog() {
        WebProgressBarUtil.showProgressBar(getActivity());
        // Resets the text to the prefix plus 0% each time the bar is shown.
        WebProgressBarUtil.setProgressChange("正在进入0%");
    }

    protected void tbs_computeScroll(View child) {
        // Like the other tbs_ hooks, this ignores child and forwards straight to the X5 default
        // implementation of the same event.
        super.super_computeScroll();
    }

    public boolean tbs_dispatchTouchEvent(MotionEvent ev, View child) {
        return super.super_dispatchTouchEvent(ev);
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent ev, View child) {
        return super.super_onInterceptTouchEvent(ev);
    }

    protected void tbs_onOverScrolled(int scrollX, int scrollY,
                                      boolean clampedX, boolean clampedY, View child) {
        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    protected void tbs_onScrollChanged(int l, int t, int oldl, int oldt,
                                       View child) {
        super.super_onScrollChanged(l, t, oldl, oldt);
    }

    protected boolean tbs_onTouchEvent(MotionEvent event, View child) {
        if (mListener != null) {
            // The listener is only notified; its return value is ignored and the event always
            // falls through to default handling.
            mListener.onTouch(child, event);
        }
        return super.super_onTouchEvent(event);
    }

    protected boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX,
                                       int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                       int maxOverScrollY, boolean isTouchEvent, View child) {
        return super.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    class X5WebViewOnTouchListener implements View.OnTouchListener {

        public boolean onTouch(View v, MotionEvent ev) {
            // Returning false leaves each event unconsumed, so the view handles it as usual.
            return false;
        }
    }

    /**
     * touchlistener
     */
    public interface X5OnTouchListener {
        /**
         * The result is not used by tbs_onTouchEvent.
         */
        boolean onTouch(View view, MotionEvent event);
    }

}

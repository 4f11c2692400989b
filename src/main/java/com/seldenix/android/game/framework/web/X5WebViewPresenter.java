/*
 * Sits between the web view and its client callbacks. It holds the registered JavaScript bridge
 * bundles, answers prompt messages by running the matching bundle, and passes view, dialog and
 * activity requests back to the IX5WebView it was built with. Offline caching is optional: a
 * CacheManager exists only after setWebViewClientImplConfigure runs with caching on, and loadCache
 * depends on it. The small-web-view flag is static, so every presenter shares it.
 */
package com.seldenix.android.game.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.seldenix.android.game.framework.web.cache.CacheManager;

import java.util.HashMap;
import java.util.Map;

public class X5WebViewPresenter {

    /**
     * 判断是否使用离线文件缓存
     */
    private boolean mIsCache = false;

    /**
     * Null until setWebViewClientImplConfigure creates it; loadCache calls it directly.
     */
    public CacheManager mCacheManager = null;

    private IX5WebView mX5WebView;
    private Map<String, Object> mJsBridges;

    private String startUrl = "";
    /**
     * Static, so one value covers every web view in the process.
     */
    private static boolean mIsSmallWebViewDisplayed = false;

    public X5WebViewPresenter(IX5WebView x5WebView) {
        mX5WebView = x5WebView;
    }

    public static void setSmallWebViewEnabled(boolean enable) {
        mIsSmallWebViewDisplayed = enable;
    }

    public static boolean isSmallWebViewDisplayed() {
        return mIsSmallWebViewDisplayed;
    }

    public void setStartUrl(String url) {
        startUrl = url;
    }

    public void addJavascriptBridge(SecurityJsBridgeBundle jsProxyBundle) {
        // The map is created on the first registration, even when the bundle passed in is null.
        if (mJsBridges == null) {
            mJsBridges = new HashMap<String, Object>(5);
        }

        if (jsProxyBundle != null) {
            // The key joins block and method names, so block "app" with method "pay" gives
            // "blockapp-methodpay"; a second bundle with the same pair replaces the first.
            String key = "block" + jsProxyBundle.getJsBlockName() + "-method" + jsProxyBundle.getMethodName();
            mJsBridges.put(key, jsProxyBundle);
        }
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        mX5WebView.addChildView(child, params);
    }

    public void closeLoadingDialog() {
        mX5WebView.closeLoadingDialog();
    }


    public Context getContext() {
        return mX5WebView.getX5WebViewContext();
    }

    public boolean isCache() {
        return mIsCache;
    }

    /**
     * js prompt handler
     *
     * @param url
     * @return
     */
    public boolean isMsgPrompt(String url) {
        // Only strings that begin with this bridge prefix count, and null returns false.
        return url != null && url.startsWith("local_js_bridge::");
    }

    public WebResourceResponse loadCache(String url, String fileName, String mimeType, String encoding, long maxAgeSeconds) {
        return mCacheManager.load(url, fileName, mimeType, encoding, maxAgeSeconds);
    }

    public void loadingDialogChange(String content) {
        mX5WebView.loadingDialogChange(content);
    }

    /**
     * use to deal with prompt if is local message
     * true to handle false for other
     *
     * @param msg
     * @param default_value
     * @return
     */
    public boolean onJsPrompt(String msg, String default_value) {
        // Rebuilds the addJavascriptBridge key with default_value as the block name and msg as the
        // method name. For example, msg "pay" with default "app" runs the bundle registered for
        // block app and method pay; unknown pairs, or no registrations at all, return false.
        String key = "block" + default_value + "-method" + msg;
        if (mJsBridges != null && mJsBridges.containsKey(key)) {
            ((SecurityJsBridgeBundle) mJsBridges.get(key)).onCallMethod();
            return true;
        }
        return false;
    }

    private void readConfigure() {
    }

    public void setWebViewClientImplConfigure() {
        readConfigure();
        /**
         * if enable cache
         */
        if (isCache()) {
            // Built from the view's context, so the cache manager is tied to the hosting view.
            mCacheManager = new CacheManager(this.getContext());
        }
    }

    public void showLoadingDialog() {
        mX5WebView.showLoadingDialog();
    }

    public void startActivity(Intent intent) {
        // The context comes from the web view, and startActivityForResult below also requires it
        // to be an Activity for its cast to succeed.
        this.getContext().startActivity(intent);
    }

    /**
     * start an activity and wait for its result
     *
     * @param intent
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) this.getContext()).startActivityForResult(intent, requestCode);
    }
}

/*
 * Decides where navigations go and ties page start and finish to the presenter's loading dialog.
 * When the presenter enables caching, static resource requests are served through
 * presenter.loadCache, keyed by the MD5 of the URL. The constructor configures the presenter
 * before the client is used anywhere. The error-page hooks have empty bodies here, so a received
 * error changes nothing unless a subclass fills them in.
 */
package com.seldenix.android.game.framework.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewClientImpl extends WebViewClient {

    private static final String TAG = WebViewClientImpl.class.getSimpleName();
    boolean mIsErrorPage;
    private X5WebViewPresenter mPresenter;

    public WebViewClientImpl(X5WebViewPresenter presenter) {
        mPresenter = presenter;
        // Runs during construction, before this client is attached to any web view.
        mPresenter.setWebViewClientImplConfigure();
    }

    /**
     * http(s)链接在本WebView内加载，apk链接及其他协议交给外部应用处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL beginning with "http" takes this branch, which already covers https.
        if (url.startsWith("http") || url.startsWith("https")) {
            // APK links close the loading dialog and go to an external viewer; returning true
            // stops the web view from loading them.
            if (url.endsWith(".apk")) {
                mPresenter.closeLoadingDialog();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mPresenter.startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            // Other schemes go to whatever app handles them. FLAG_ACTIVITY_NEW_TASK lets the web
            // view's context start the activity even when that context is not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this scheme: the page stays as it is
            }
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The start URL is recorded before super runs and before the dialog appears.
        mPresenter.setStartUrl(url);
        super.onPageStarted(webView, url, bitmap);
        mPresenter.showLoadingDialog();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        mPresenter.closeLoadingDialog();
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        // Answers the auth challenge with the credentials stored for this host.
        httpAuthHandler.useHttpAuthUsernamePassword();
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showErrorPage();  //显示错误页面
    }

    protected void showErrorPage() {
    }

    protected void hideErrorPage() {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // 客户端拦截h5请求
        if (!mPresenter.isCache()) {
            return super.shouldInterceptRequest(view, request);
        }
        final String url = request.getUrl().toString();
        if (TextUtils.isEmpty(request.getUrl().getHost()) || !isResUrl(url)) {
            return super.shouldInterceptRequest(view, request);
        }
        try {
            String filePath = getResourcesFileName(url);
            if (TextUtils.isEmpty(filePath)) {
                return super.shouldInterceptRequest(view, request);
            }
            String accept = request.getRequestHeaders().get("Accept");
            String resEncoding = "UTF-8";
            long evictSeconds = 93312000L;//默认放1080天
            // The request's Accept header and a UTF-8 encoding are passed along with the cache
            // file name and lifetime.
            return mPresenter.loadCache(url, filePath, accept, resEncoding, evictSeconds);
        } catch (Exception e) {
            // Any exception from the cache path is logged, and the request falls back to a normal
            // network load.
            Log.e(TAG, "", e);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
        return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    public String getResourcesFileName(String url) {
        // One file per full URL, so URLs that differ only in the query string get separate cache
        // files.
        return X5WebView.md5(url) + ".data";
    }

    public boolean isResUrl(String url) {
        // An empty extension means the URL is not treated as a cacheable resource.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return (!"".equals(ext));
    }

    protected void initErrorPage() {
    }


}

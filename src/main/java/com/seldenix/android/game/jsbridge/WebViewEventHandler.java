/*
 * Callbacks for a page loading in a BridgeWebView. BridgeWebViewClient calls every method except
 * onProgressChanged, which comes from the chrome client.
 */
package com.seldenix.android.game.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a page does while it loads, handed on by BridgeWebViewClient and the chrome client.
 */
public interface WebViewEventHandler {

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Returning true stops BridgeWebViewClient there and keeps the WebView from loading the URL.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);
}

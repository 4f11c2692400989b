/*
 * Forwards page events to an optional WebViewEventHandler set after construction. With no handler
 * set, each callback just falls back to the WebViewClient default.
 */
package com.seldenix.android.game.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page events of a BridgeWebView on to its WebViewEventHandler.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;
    private WebViewEventHandler mEventHandler;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    public void setEventHandler(WebViewEventHandler handler) {
        mEventHandler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true answer from the handler means the WebView does not load the URL itself. A false
        // answer, or no handler, leaves the decision to the default.
        if (mEventHandler != null && mEventHandler.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The default runs first and the handler after it; the same order holds in onPageFinished
        // and onReceivedError.
        super.onPageStarted(view, url, favicon);
        if (mEventHandler != null) {
            mEventHandler.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mEventHandler != null) {
            mEventHandler.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mEventHandler != null) {
            mEventHandler.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}

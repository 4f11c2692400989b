/*
 * Each override passes its arguments unchanged to the matching tbs_* method of the one X5WebView
 * given at construction. It returns that method's result to the kernel as is. It holds no state
 * besides the view.
 */
package com.seldenix.android.game.framework.web;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * X5 kernel extension: the kernel reports touch and scroll events here, and they are handed to the
 * X5WebView's tbs_* hooks (which reach the view's own super_* handlers and its touch listener).
 */
public class X5WebViewEventHandler extends ProxyWebViewClientExtension {

    /**
     * Must be non-null: every callback dereferences it without a check, and nothing in the class
     * replaces it after construction.
     */
    private X5WebView mWebView;

    public X5WebViewEventHandler(X5WebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return mWebView.tbs_onTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return mWebView.tbs_onInterceptTouchEvent(ev, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return mWebView.tbs_dispatchTouchEvent(ev, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent, View view) {
        // All ten arguments are passed in their original order. Most share the int type, so
        // swapping a pair would compile and silently change the scroll values.
        return mWebView.tbs_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        mWebView.tbs_onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        mWebView.tbs_onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void computeScroll(View view) {
        mWebView.tbs_computeScroll(view);
    }
}

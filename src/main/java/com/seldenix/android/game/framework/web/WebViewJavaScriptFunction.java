/*
 * Single-method callback that receives one string tag per call.
 */
package com.seldenix.android.game.framework.web;

// js调用Java方法
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);

}

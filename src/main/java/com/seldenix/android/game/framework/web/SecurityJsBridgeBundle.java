/*
 * A bundle is matched by the pair of block name and method name; onCallMethod takes no arguments
 * and returns nothing.
 */
package com.seldenix.android.game.framework.web;

/**
 * One entry of the prompt bridge: a page's prompt(method, block) reaches onCallMethod() when a
 * bundle with that block and method name was added through X5WebView.addJavascriptBridge.
 */
public interface SecurityJsBridgeBundle {

    String getJsBlockName();

    String getMethodName();

    void onCallMethod();
}

package com.seldenix.android.game.jsbridge;

/**
 * The handler a BridgeWebView uses for messages from the page that nothing else handles: it does
 * nothing with them.
 */
public class DefaultBridgeHandler {
}

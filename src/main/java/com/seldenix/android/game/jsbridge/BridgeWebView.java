/*
 * Holds two pieces of wiring set after construction, the owner activity and the default handler,
 * and adds a corner-radius setter on top of the parent's setCorners.
 */
package com.seldenix.android.game.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.seldenix.android.game.widget.Html5WebView;

/**
 * The web view of the H5 screens: an Html5WebView with rounded corners that knows the activity
 * showing it.
 */
public class BridgeWebView extends Html5WebView {

    private Activity mOwnerActivity;
    private DefaultBridgeHandler mDefaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public void setOwnerActivity(Activity activity) {
        mOwnerActivity = activity;
    }

    /**
     * Radii go clockwise from the top left. invalidate requests a redraw so the new corners show
     * without waiting for another change.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCorners(topLeft, topRight, bottomRight, bottomLeft);
        invalidate();
    }

    public void setDefaultHandler(DefaultBridgeHandler handler) {
        mDefaultHandler = handler;
    }
}

/*
 * Guard for web screens: subclasses call checkLogin, which reads the shared CurrentLoginedUser
 * state and, when nobody is logged in, shows a toast and finishes the activity.
 */
package com.seldenix.android.game.component;

import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.ToastUtil;
import com.seldenix.android.game.widget.Html5WebView;

/**
 * Base of the screens that show a page of the logged-in user (user centre, cashier).
 */
public class WebBaseActivity extends BaseActivity {

    /**
     * Closes the screen when nobody is logged in: the page would have no user to show.
     */
    protected void checkLogin(Html5WebView webView) {
        if (!CurrentLoginedUser.getInstance().isLogined()) {
            ToastUtil.getInstance().show(this, "未登录！请先登录");
            // A null view is accepted and only skips stopping the page load.
            if (webView != null) {
                webView.stopLoading();
            }
            finish();
        }
    }
}

/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here). There is no QQ or WeChat
 * app to sign in with, so login reports onStart and then a cancel.
 */
package com.seldenix.socialsdk.manager;

import android.app.Activity;

import com.seldenix.socialsdk.listener.OnLoginListener;

public final class LoginManager {

    private LoginManager() {
    }

    /** target: 33 QQ, 34 WeChat. */
    public static void login(Activity activity, int target, OnLoginListener listener) {
        listener.onStart();
        listener.onCancel();
    }
}

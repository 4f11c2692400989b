/*
 * Stand-in for the maker's QQ/WeChat sign-in SDK (not available here). There is no QQ or WeChat
 * app to sign in with, so login reports onStart and then a cancel. A test may set the outcome
 * of the next sign-in with setNextResult / setNextError.
 */
package com.seldenix.socialsdk.manager;

import android.app.Activity;

import com.seldenix.socialsdk.exception.SocialError;
import com.seldenix.socialsdk.listener.OnLoginListener;
import com.seldenix.socialsdk.model.LoginResult;

public final class LoginManager {

    private static LoginResult sNextResult;
    private static SocialError sNextError;

    private LoginManager() {
    }

    /** target: 33 QQ, 34 WeChat. */
    public static void login(Activity activity, int target, OnLoginListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        LoginResult result;
        SocialError error;
        synchronized (LoginManager.class) {
            result = sNextResult;
            error = sNextError;
            sNextResult = null;
            sNextError = null;
        }
        if (result != null) {
            listener.onSuccess(result);
        } else if (error != null) {
            listener.onFailure(error);
        } else {
            listener.onCancel();
        }
    }

    /** For tests: the next login succeeds with this result. */
    public static synchronized void setNextResult(LoginResult result) {
        sNextResult = result;
    }

    /** For tests: the next login fails with this error. */
    public static synchronized void setNextError(SocialError error) {
        sNextError = error;
    }
}

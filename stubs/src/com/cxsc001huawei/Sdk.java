/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei;

import android.app.Activity;
import android.content.Intent;

import com.cxsc001huawei.notifier.ExitNotifier;
import com.cxsc001huawei.notifier.InitNotifier;

/** Start-up, exit and the activity lifecycle of the platform. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Succeeds when a product code and key are given; the init notifier hears the outcome. */
    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = Platform.getInstance().getInitNotifier();
        boolean valid = activity != null && productCode != null && !productCode.isEmpty()
                && productKey != null && !productKey.isEmpty();
        if (notifier == null) {
            return;
        }
        if (valid) {
            notifier.onSuccess();
        } else {
            notifier.onFailed("product code or key is empty", "");
        }
    }

    /** The platform exit dialog, confirmed at once. */
    public void exit(Activity activity) {
        ExitNotifier notifier = Platform.getInstance().getExitNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

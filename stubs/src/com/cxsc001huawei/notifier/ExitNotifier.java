/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

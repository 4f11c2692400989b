/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extension);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}

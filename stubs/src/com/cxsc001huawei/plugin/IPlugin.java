/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei.plugin;

/** What the host calls on a registered plugin when its node is reached. */
public interface IPlugin {
    void callPlugin(Object... params);
}

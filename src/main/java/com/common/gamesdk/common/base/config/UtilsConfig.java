/*
 * Holds one user-agent string in static state. The field is volatile, so a value written during
 * start-up is seen by the worker threads.
 */
package com.common.gamesdk.common.base.config;

/**
 * Settings of the network helpers, set once during SDK start-up. RequestClient sends the UA as
 * its User-Agent header.
 */
public final class UtilsConfig {

    private static volatile String ua = "";

    private UtilsConfig() {
    }

    public static void setUA(String userAgent) {
        ua = userAgent;
    }

    public static String getUA() {
        return ua;
    }
}

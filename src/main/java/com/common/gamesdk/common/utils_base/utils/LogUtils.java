/*
 * Wraps android.util.Log behind one process-wide switch. The debug_* methods check the flag on
 * every call, while i and e ignore it, and the one-argument forms log under the shared tag. Every
 * message goes through String.valueOf, so a null message is written as the text "null".
 */
package com.common.gamesdk.common.utils_base.utils;

import android.util.Log;

/**
 * Logging for the SDK. The debug_* methods write only while the debug log mode is on (off by
 * default; the game turns it on through setDebugLogModel); e and i always write.
 */
public final class LogUtils {

    private static final String TAG = "CommonSDK";
    /**
     * Volatile so a switch made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean debugLogModel = false;

    private LogUtils() {
    }

    public static void setDebugLogModel(boolean isDebug) {
        debugLogModel = isDebug;
    }

    public static boolean getDebugLogModel() {
        return debugLogModel;
    }

    /**
     * Takes any Object, so callers can pass numbers or beans and get their toString written.
     */
    public static void debug_d(String tag, Object msg) {
        if (debugLogModel) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug_i(String tag, String msg) {
        if (debugLogModel) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug_w(String tag, String msg) {
        if (debugLogModel) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void debug_e(String tag, String msg) {
        if (debugLogModel) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug_e(String msg) {
        debug_e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}

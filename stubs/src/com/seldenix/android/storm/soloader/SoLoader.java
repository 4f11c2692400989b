/*
 * Stand-in for the maker's native-library loader (its own SDK, not available here).
 * init records the context; loadLibrary tries System.loadLibrary and returns false when the
 * library is absent.
 */
package com.seldenix.android.storm.soloader;

import android.content.Context;

public final class SoLoader {

    private static Context sContext;

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
        sContext = context;
    }

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Optional platform functions: 103 (show float button), 104 (hide it) and 107 (switch account)
 * are supported; calls are recorded.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    private final Set<Integer> supported = new HashSet<>(Arrays.asList(103, 104, 107));
    private final List<Integer> called = new ArrayList<>();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int function) {
        return supported.contains(function);
    }

    public int getChannelType() {
        return 0;
    }

    /**
     * Only supported functions are recorded. Quick's callFunction carries them out, for example
     * showing the float button or opening the account switch.
     */
    public void callFunction(Activity activity, int function) {
        if (supported.contains(function)) {
            synchronized (called) {
                called.add(function);
            }
        }
    }

    /** The functions called so far, in order. */
    public List<Integer> calls() {
        synchronized (called) {
            return new ArrayList<>(called);
        }
    }

    public void clearCalls() {
        synchronized (called) {
            called.clear();
        }
    }
}

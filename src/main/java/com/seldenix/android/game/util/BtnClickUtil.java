/*
 * Drops taps that come less than 500 ms after the last accepted tap, using one shared timestamp
 * guarded by the class lock.
 */
package com.seldenix.android.game.util;

import android.os.SystemClock;

/**
 * Drops a second tap that comes too soon after the first.
 */
public final class BtnClickUtil {

	private static final long MIN_INTERVAL_MS = 500;

	private static long sLastClickTime = 0;

	private BtnClickUtil() {
	}

	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		// A dropped tap leaves the time alone: taps at 1000, 1300 and 1600 ms give false, true,
		// false, since 1600 - 1000 = 600.
		if (sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL_MS) {
			return true;
		}
		sLastClickTime = now;
		return false;
	}
}

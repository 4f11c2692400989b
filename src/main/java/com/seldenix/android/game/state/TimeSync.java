/*
 * Singleton clock that advances a stored base time by the uptime elapsed since that base was
 * recorded. setBase records a base value together with its matching uptime reading. currentTime
 * returns the base plus the uptime that has passed since then.
 */
package com.seldenix.android.game.state;

import android.os.SystemClock;

public class TimeSync {
	public static interface ExpiryListener {
		public void onExpired();
	}

	private long baseElapsed;
	private long baseUptime;

	private ExpiryListener listener;

	private TimeSync() {
	}

	public static TimeSync getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void setBase(long elapsed, long uptime) {
		this.baseElapsed = elapsed;
		this.baseUptime = uptime;
	}

	public long getElapsed() {
		return baseElapsed;
	}

	public long currentTime() {
		// uptimeMillis pauses during deep sleep, so the result falls behind wall time across
		// sleep. For example, base 1000000 with baseUptime 5000 and a current uptime of 8000 gives
		// 1003000.
		long uptime = SystemClock.uptimeMillis();
		long diff = uptime - baseUptime;
		// A zero or negative difference notifies the listener and returns 0. Without a listener,
		// the base plus that non-positive difference is returned.
		if (diff <= 0 && null != listener) {
			listener.onExpired();
			return 0;
		}
		return baseElapsed + diff;
	}

	private static class InstanceHolder {
		private static final TimeSync INSTANCE = new TimeSync();
	}
}

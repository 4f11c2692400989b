/*
 * Process-wide holder for one Activity. The instance is created lazily by the nested holder class
 * when getInstance is first called. The field is null until setActivity runs, and reads and writes
 * are not synchronized.
 */
package com.seldenix.android.game.state;

import android.app.Activity;

public class ActivityHolder {
	private Activity activity;

	private ActivityHolder() {
		this.activity = null;
	}

	public static ActivityHolder getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	private static class InstanceHolder {
		private static final ActivityHolder INSTANCE = new ActivityHolder();
	}
}

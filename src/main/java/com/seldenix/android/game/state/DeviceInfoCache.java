/*
 * Singleton cache of strings keyed by small integers in a SparseArray, with every read and write
 * synchronized on the instance. The typed getters read fixed keys: 2 for the device id, 6 for the
 * channel id, and 90 and 91 for two integer codes. getDeviceId fills key 2 from Hardware when it
 * is missing.
 */
package com.seldenix.android.game.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.seldenix.android.game.util.Hardware;
import com.seldenix.android.game.util.MiscUtil;
import com.seldenix.android.game.base.SafeParser;
import com.seldenix.android.game.util.ContextUtils;

public class DeviceInfoCache {

	private static final String TAG = "DeviceInfoCache";

	private SparseArray<String> values;

	private DeviceInfoCache() {
		this.values = new SparseArray<String>();
	}

	public static DeviceInfoCache getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public String getCached(int key) {
		String ret = null;

		synchronized (this) {
			ret = this.values.get(key);
		}

		return ret;
	}

	public String getDeviceId(Context context) {
		// An empty cached value counts as missing, so the hardware lookup runs again. A null
		// result is stored as null and returned as an empty string, so the next call retries too.
		String did = getCached(2);
		if (TextUtils.isEmpty(did)) {
			did = Hardware.getDeviceId(context);
			putCached(2, did);
		}

		if (did == null) {
			did = "";
		}

		return did;
	}

	public void putCached(int key, String value) {
		synchronized (this) {
			this.values.put(key, value);
		}
	}

	/**
	 * Falls back to 1 when key 6 is unset, empty or not numeric. For example, "25" gives 25 and
	 * "abc" gives 1.
	 */
	public int getChannelId() {
		String channelId = getCached(6);
		if (!TextUtils.isEmpty(channelId)) {
			if (MiscUtil.isNumeric(channelId)) {
				return Integer.valueOf(channelId);
			}
		}
		return 1;
	}
	
	/**
	 * Unset keys are passed to SafeParser with a default of 0.
	 */
	public int getCode90() {
		return SafeParser.parseIntOr(getCached(90), 0);
	}
	
	/**
	 * Same parsing and default as getCode90, but for key 91.
	 */
	public int getCode91() {
		return SafeParser.parseIntOr(getCached(91), 0);
	}

	/**
	 * The device IMEI; "UNKNOWN" when it cannot be read.
	 */
	public String getIMEI(Context context) {
		return ContextUtils.getIMEI(context);
	}

	private static class InstanceHolder {
		private static final DeviceInfoCache INSTANCE = new DeviceInfoCache();
	}
}

/*
 * Gives the device id, platform name, screen resolution and IMEI that go into request parameters.
 * The id comes from DeviceInfoCache and the rest straight from DeviceInfoUtils; nothing is kept
 * here.
 */
package com.seldenix.android.game.util;

import android.content.Context;

import com.common.gamesdk.common.utils_base.utils.DeviceInfoUtils;
import com.seldenix.android.game.state.DeviceInfoCache;

/**
 * Device values for the request parameters, over the shared device helpers.
 */
public final class ContextUtils {

	private ContextUtils() {
	}

	/**
	 * The cached device id (ANDROID_ID), "" when there is none.
	 */
	public static String getDeviceId(Context context) {
		return DeviceInfoCache.getInstance().getDeviceId(context);
	}

	public static String getDeviceName() {
		return DeviceInfoUtils.getPlatformName();
	}

	public static String getResolutionAsString(Context context) {
		return DeviceInfoUtils.getScreenResolution(context);
	}

	/**
	 * The IMEI, or "UNKNOWN" when it cannot be read (newer systems refuse it even with the
	 * permission).
	 */
	public static String getIMEI(Context context) {
		try {
			return DeviceInfoUtils.getImei(context);
		} catch (Exception e) {
			return DeviceInfoUtils.UNKNOWN_VALUE;
		}
	}
}

/*
 * Reads device facts straight from the platform: ANDROID_ID from secure settings, the model, SDK
 * level and release from Build, and the Wi-Fi MAC address, which falls back to "". Nothing is
 * cached here, so each call reads again.
 */
package com.seldenix.android.game.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for the device cache.
 */
public final class Hardware {

	private Hardware() {
	}

	/**
	 * ANDROID_ID, or null when there is none.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * "" when the address cannot be read (no permission, no Wi-Fi).
	 */
	public static String getWifiMacAddress(Context context) {
		try {
			// The service comes from the application context; a null manager, null connection info
			// or null address each give "".
			WifiManager mgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = mgr == null ? null : mgr.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}

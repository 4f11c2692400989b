/*
 * Reads the app's version code, version name and label through DeviceInfoUtils, and opens the
 * system installer on a package archive; the methods share no state.
 */
package com.seldenix.android.game.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.gamesdk.common.utils_base.utils.DeviceInfoUtils;

/**
 * The app package's own facts, and installing a downloaded package.
 */
public final class ApkUtil {

	private ApkUtil() {
	}

	public static int getVersionCode(Context context) {
		// DeviceInfoUtils gives a long; the cast narrows it to the int that callers use.
		return (int) DeviceInfoUtils.getVersionCode(context);
	}

	public static String getVersionName(Context context) {
		return DeviceInfoUtils.getVersionName(context);
	}

	/**
	 * The app label, "app" when there is none.
	 */
	public static String getAppName(Context context) {
		String name = DeviceInfoUtils.getApplicationName(context);
		return name == null || name.length() == 0 ? "app" : name;
	}

	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer, and the read grant lets the
		// installer open a content URI it does not own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}

/*
 * Stateless checks built on the support library: the first two ask the system about each
 * permission, the third reads the results array of a finished request.
 */
package com.seldenix.android.game.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime-permission checks.
 */
public final class PermissionUtils {

	private PermissionUtils() {
	}

	/**
	 * True when every permission is granted.
	 */
	public static boolean hasSelfPermissions(Context context, String... permissions) {
		// Stops at the first permission not granted; with no permissions the answer is true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the system would show a rationale for any of the permissions.
	 */
	public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
		// Stops at the first permission that needs a rationale; with no permissions the answer is
		// false.
		for (String permission : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when there are results and all are granted.
	 */
	public static boolean verifyPermissions(int... grantResults) {
		// Without results nothing can be confirmed as granted, so empty or null reads as denied.
		// Example: {GRANTED, DENIED} gives false.
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}

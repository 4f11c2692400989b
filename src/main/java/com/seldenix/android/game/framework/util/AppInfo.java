/*
 * Reads the app's display label through the PackageManager of the application context held by
 * ApplicationHelper.
 */
package com.seldenix.android.game.framework.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.seldenix.android.game.h5.ApplicationHelper;

public class AppInfo {
	/**
	 * 获取android程序名称
	 */
	public static String getAppName() {
		try {
			PackageManager pManager = ApplicationHelper.getInstance().getApplicationContext().getPackageManager();
			ApplicationInfo info = pManager.getApplicationInfo(
					ApplicationHelper.getInstance().getApplicationContext().getPackageName(),
					0);
			return info.loadLabel(pManager).toString();
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Reached only when the package lookup throws NameNotFoundException, so callers get an
		// empty string rather than an exception.
		return "";
	}
}

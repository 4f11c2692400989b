/*
 * Reports the network type name and whether a connection is up; NetworkUtils answers both on each
 * call, and nothing is kept here.
 */
package com.seldenix.android.game.util;

import android.content.Context;

import com.common.gamesdk.common.utils_base.utils.NetworkUtils;

/**
 * Network state, over the shared network helper.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static String getNetworkType(Context context) {
		return NetworkUtils.getNetworkName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}
}

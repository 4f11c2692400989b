/*
 * Callback for the outcome of permission requests; onDoneSignal is forwarded by
 * PermissionRequester.onDoneSignal.
 */
package com.seldenix.android.game.permission;

public interface PermissionListener {
	/**
	 * permissions is granted
	 */
	void onPermissionGranted(String... permissions);

	/**
	 * permission request is denied.
	 */
	void onPermissionDenied(String... permissions);

	void onDoneSignal();
}

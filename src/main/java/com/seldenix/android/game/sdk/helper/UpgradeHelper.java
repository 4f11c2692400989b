/*
 * Asks the server for the newest APK version and opens UpdateApkActivity when the returned version
 * code is higher than the one in ConfigWrapper. One instance is shared through a holder class.
 * Each check cancels requests in the upgrade group, registers a fresh sequence number in that
 * group, sends the installed version, and unregisters the number in whichever callback arrives.
 */
package com.seldenix.android.game.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.NetworkGroupRequest;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.UpgradeBean;
import com.seldenix.android.game.sdk.network.parameter.UpgradeParameters;
import com.seldenix.android.game.sdk.ui.UpdateApkActivity;
import com.seldenix.android.game.util.ApkUtil;
import com.seldenix.android.game.util.ToastUtil;

public class UpgradeHelper {

	private static final String TAG = UpgradeHelper.class.getSimpleName();

	private UpgradeHelper() {

	}

	/**
	 * The JVM initializes this holder on the first getInstance call, so the instance is created
	 * lazily and only once.
	 */
	private static class UpgradeHelperHolder {
		private static final UpgradeHelper instance_ = new UpgradeHelper();
	}

	public static UpgradeHelper getInstance() {
		return UpgradeHelperHolder.instance_;
	}

	/**
	 * The start-up check: like the two-argument form with false, so "already the latest" is not
	 * shown.
	 */
	public void getLastApkInfo(final Activity activity)
	{
		getLastApkInfo(activity, false);
	}

	/**
	 * Pass true when a user asked for the check, so a toast confirms there is no newer version.
	 */
	public void getLastApkInfo(final Activity activity, final boolean isNotExitActivity) {
		// Cancelling the group before registering the new number means a repeated call does not
		// leave an earlier upgrade request tracked.
		SequenceNumber.getInstance().cancelRequest(NetworkGroupRequest.GROUP_UPGRADE_REQUEST);

		int sn = SequenceNumber.getInstance().getSequenceNumber();
		SequenceNumber.getInstance().addSequenceNumber(sn, NetworkGroupRequest.GROUP_UPGRADE_REQUEST);

		int versionCode = ApkUtil.getVersionCode(activity);
		String versionName = ApkUtil.getVersionName(activity);
		NetworkAPI.upgradeApk(activity, sn, new UpgradeParameters(null, versionCode, versionName), new UiDataListener<UpgradeBean>() {
			@Override
			public void onError(int seq, int errorCode, String msg, Bundle extras) {
				// Both callbacks drop the sequence number so the finished request no longer sits
				// in the upgrade group.
				SequenceNumber.getInstance().removeSequenceNumber(seq);
				Log.e(TAG, "#* EE: get upgrade info error code:" + errorCode
						+ "  msg:" + msg);
			}

			@Override
			public void onFinish(int seq, UpgradeBean bean, Bundle extras) {
				SequenceNumber.getInstance().removeSequenceNumber(seq);

				if (ConfigWrapper.getInstance().debugging()) {
					Log.i(TAG, "#* II: get upgrade info success bean:" + bean.toString());
				}

				toUpgradeApk(activity, bean, isNotExitActivity);
			}
		});
	}

	private void toUpgradeApk(Activity activity, UpgradeBean bean, boolean isNotExitActivity) {
		// For example, a server code of 12 against a local 11 opens the update screen, while 11
		// against 11 shows the toast or nothing.
		if (bean.getCode() > ConfigWrapper.getInstance().getVersionCode()) {
			UpdateApkActivity.startActivity(activity, bean);
		} else {
			if (isNotExitActivity)
				ToastUtil.getInstance().show(activity, "已经是最新版本");
		}
	}
}

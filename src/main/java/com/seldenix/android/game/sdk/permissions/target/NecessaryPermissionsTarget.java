/*
 * Wraps a PermissionRequester and counts how many permissions have been answered, calling
 * onDoneSignal once all of them have been reported. Each granted, denied or never-ask-again
 * callback counts a latch down once per permission before passing the call to the superclass.
 * setDoneSignal has to run before any callback, and setPermissions has to hold the requested order
 * before verifyPermissions maps grant results back to names.
 */
package com.seldenix.android.game.sdk.permissions.target;

import android.content.Context;

import com.seldenix.android.game.permission.PermissionListener;
import com.seldenix.android.game.permission.PermissionRequester;
import com.seldenix.android.game.permission.PermissionUtils;
import com.seldenix.android.game.confirm.ConfirmListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class NecessaryPermissionsTarget extends PermissionRequester {
	private static final String TAG = NecessaryPermissionsTarget.class.getSimpleName();
	
	/**
	 * Replaced on every setDoneSignal call; counting down past zero has no effect.
	 */
	private CountDownLatch mDoneSignal;
	
	private String[] mPermissions;
	
	public NecessaryPermissionsTarget(PermissionListener wrapped) {
		super(wrapped);
	}

	@Override
	public void onNeverAskAgain(String... permission) {
		for (int i = 0; i < permission.length; i++) {
			mDoneSignal.countDown();
		}

		super.onNeverAskAgain(permission);
	}

	@Override
	public void onPermissionDenied(String... permission) {
		for (int i = 0; i < permission.length; i++) {
			mDoneSignal.countDown();
		}
		
		super.onPermissionDenied(permission);
	}

	@Override
	public void onPermissionGranted(String... permission) {
		for (int i = 0; i < permission.length; i++) {
			mDoneSignal.countDown();
		}
		
		super.onPermissionGranted(permission);
	}

	/**
	 * 设置需要等待回调的权限数量, 全部回调后触发 onDoneSignal
	 * 
	 * @param count
	 */
	public void setDoneSignal(final int count) {
		
		// 创建一个独立的线程去设置, 不一定要在gui线程中
		final CountDownLatch local = new CountDownLatch(1);
		// The thread creates the latch, releases the caller, then blocks until the count reaches
		// zero and calls onDoneSignal on this background thread rather than the caller's; a count
		// of 0 makes it fire at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDoneSignal = new CountDownLatch(count);
					local.countDown();
					mDoneSignal.await();
					if (mDoneSignal.getCount() == 0) {
						onDoneSignal();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		// 等待线程创建好 mDoneSignal
		try {
			// Blocks the caller until mDoneSignal is assigned, so a callback made right after this
			// method returns counts down the new latch rather than a null or earlier one.
			local.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void setPermissions(String[] permissions) {
		mPermissions = permissions.clone();
	}
	
	@Override
	public void showRationale(Context context, final ConfirmListener listener) {
		super.showRationale(context, listener);
	}

	@Override
	protected void showRationaleDialog(Context context, int resid,
			final ConfirmListener listener) {
		super.showRationaleDialog(context, resid, listener);
	}
	
	/**
	 * Maps each pending permission to 1 if it was granted, otherwise 0.
	 *
	 * @param grantResults The Grant results for the corresponding permissions
	 *                     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
	 *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}.
	 */
	public Map<String, Integer> verifyPermissions(int[] grantResults) {
		// grantResults[i] is paired with mPermissions[i], so grantResults must not be longer than
		// the array last given to setPermissions, and an empty array gives an empty map. If
		// PermissionUtils.verifyPermissions accepts only the first result, {A, B} maps to A=1,
		// B=0.
		Map<String, Integer> rt = new HashMap<String, Integer>();
		// Check each grant result in turn.
		for (int i = 0; i < grantResults.length; i++) {
			int v;
			v = PermissionUtils.verifyPermissions(grantResults[i]) ? 1 : 0;
			rt.put(mPermissions[i], v);
		}
		
		return rt;
	}
}

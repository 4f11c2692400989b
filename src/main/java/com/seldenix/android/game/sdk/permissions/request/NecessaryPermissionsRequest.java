/*
 * Holds a pending permission request while the rationale UI is shown, then through the
 * ConfirmListener callbacks either sends it or reports it as denied. Activity and target are held
 * weakly, so each callback does nothing once its referent has been collected.
 */
package com.seldenix.android.game.sdk.permissions.request;

import android.app.Activity;

import com.seldenix.android.game.confirm.ConfirmListener;
import com.seldenix.android.game.sdk.permissions.PermissionsDispatcherHelper;
import com.seldenix.android.game.sdk.permissions.target.NecessaryPermissionsTarget;

import java.lang.ref.WeakReference;

public class NecessaryPermissionsRequest implements ConfirmListener {
	
	private final WeakReference<Activity> weakActivity;
	private final WeakReference<NecessaryPermissionsTarget> weakTarget;
	private final String[] mPermissions;
	private final int mRequestCode;
	
	public NecessaryPermissionsRequest(Activity activity, NecessaryPermissionsTarget target,
			String[] permissions, int requestCode) {
		this.weakActivity = new WeakReference<Activity>(activity);
		this.weakTarget = new WeakReference<NecessaryPermissionsTarget>(target);
		// Cloned so later changes to the caller's array do not alter what proceed requests or what
		// cancel reports.
		this.mPermissions = permissions.clone();
		this.mRequestCode = requestCode;
	}

	@Override
	public void cancel() {
        // Reports every pending permission as denied, which counts the target's latch down once
        // per entry.
        NecessaryPermissionsTarget target = weakTarget.get();
        if (target == null) {
        	return;
        }
        
        // Notify caller that the pending permissions were denied.
        target.onPermissionDenied(mPermissions);
	}

	@Override
	public void proceed() {
        // proceed reuses the stored request code, so the answer is routed back through the
        // helper's map to the same target.
        Activity activity = weakActivity.get();
        if (activity == null) {
        	return;
        }
        
        // Request the permission. The result will be received in onRequestPermissionsResult().
        PermissionsDispatcherHelper.requestPermissions(activity, mPermissions, mRequestCode);
	}
}

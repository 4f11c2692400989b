/*
 * Runs the runtime-permission flow for a fixed list of required permissions and routes the
 * system's answer back to the waiting target. getNecessaryPermissionsWithCheck reports the
 * permissions already held as granted at once. It then either hands the rest to the target's
 * rationale UI or requests them directly under one request code. The target sits in a static map
 * under that code as a weak reference, and onRequestPermissionsResult looks it up to split the
 * results into granted and denied callbacks. Support-library calls go through reflection: a
 * missing class makes requestPermissions print a trace and return, and makes
 * hasCheckSelfPermission return false.
 */
package com.seldenix.android.game.sdk.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.seldenix.android.game.permission.PermissionUtils;
import com.seldenix.android.game.sdk.permissions.request.NecessaryPermissionsRequest;
import com.seldenix.android.game.sdk.permissions.target.NecessaryPermissionsTarget;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionsDispatcherHelper {
	
	/**
	 * Its length seeds the target's countdown, so the done signal fires only after each entry here
	 * has been reported once as granted, denied or never-ask-again.
	 */
	public static final String[] PERMISSION_NECESSARY = {
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.ACCESS_NETWORK_STATE,
	};
    
    private static final int REQUEST_NECESSARY = 76;
    
    private static final int REQUEST_BASE = REQUEST_NECESSARY - 1;
    
    private static final String TAG = PermissionsDispatcherHelper.class.getSimpleName();
    

    /**
     * Maps request code to target; the weak values let a target be collected while a request is
     * pending, in which case its result is dropped.
     */
    private static ConcurrentHashMap<Integer, WeakReference<Object>> mMap =
			new ConcurrentHashMap<>();
	
	
	private PermissionsDispatcherHelper() {
	}
	
	/**
	 * True only when both external-storage write and read are granted; the first missing one
	 * returns false without the other being checked.
	 */
	public static boolean checkStoragePermission(Context context) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
	
	/**
	 * 检查拥有所有必须的权限
	 */
	public static void getNecessaryPermissionsWithCheck(Activity activity,
			final NecessaryPermissionsTarget target) {
		// Registered before any callback so the result handler can find this target; a later call
		// replaces the earlier entry under the same code.
		mMap.put(REQUEST_NECESSARY, new WeakReference<Object>(target));
		
		// Set before the loop below because each onPermissionGranted there counts this latch down;
		// with three entries and one already held, one count is used here and the two requested
		// ones must use up the rest.
		target.setDoneSignal(PERMISSION_NECESSARY.length);
		
		List<String> requestList = new LinkedList<String>();
		Collections.addAll(requestList, PERMISSION_NECESSARY);
		
		for (Iterator<String> it = requestList.iterator(); it.hasNext();) {
			String permission = it.next();
			if (PermissionUtils.hasSelfPermissions(activity, permission)) {
				it.remove();
				target.onPermissionGranted(permission);
			}
		}
		
		if (requestList.size() > 0) {
			String[] requestArr = requestList.toArray(new String[0]);
			// The target keeps this exact order so verifyPermissions can pair grantResults[i] with
			// the permission requested at index i.
			target.setPermissions(requestArr);
			// If a rationale should be shown, the target's UI decides: the request object either
			// re-issues the same request code or reports all of requestArr as denied.
			if (PermissionUtils.shouldShowRequestPermissionRationale(activity, requestArr)) {
				target.showRationale(activity, 
						new NecessaryPermissionsRequest(activity, target,
								requestArr,	REQUEST_NECESSARY));
			} else {
				requestPermissions(activity, requestArr, REQUEST_NECESSARY);
			}
		}
	}
	
	/**
	 * Detects by reflection whether the support library's PermissionChecker.checkSelfPermission is
	 * present; lookup failures give false instead of throwing.
	 */
	public static boolean hasCheckSelfPermission() {
        try {
			Method checkSelfPermission = Class
					.forName("android.support.v4.content.PermissionChecker")
					.getMethod("checkSelfPermission", Context.class, String.class);
			
	        if (checkSelfPermission != null) {
				return true;
	        }
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (RuntimeException e) {
		}
        return false;
	}
	
	public static void onRequestPermissionsResult(Activity activity, int requestCode,
			int[] grantResults) {
		// Only REQUEST_NECESSARY itself passes this bound check; every other code is ignored.
		if (REQUEST_NECESSARY <= requestCode
				&& requestCode <= REQUEST_NECESSARY) {
			WeakReference<Object> weakRef = mMap.get(requestCode);
			NecessaryPermissionsTarget target = null;
			if (weakRef != null) {
				Object obj = weakRef.get();
				if (obj instanceof NecessaryPermissionsTarget) {
					target = (NecessaryPermissionsTarget) obj;
				}
			}
			// A collected target, or an entry that is not a NecessaryPermissionsTarget, ends the
			// handling with no callback.
			if (target == null) {
				return;
			}
			
			List<String> grantedList = new LinkedList<String>();
			List<String> deniedList = new LinkedList<String>();
			// Verify that each required permission has been granted (0 means denied).
			for (Entry<String, Integer> entry : target.verifyPermissions(grantResults).entrySet()) {
				// verifyPermissions maps 1 to granted and 0 to denied; all granted ones are then
				// reported together in one call.
				if (entry.getValue() == 0) {
					deniedList.add(entry.getKey());
				} else {
					grantedList.add(entry.getKey());
				}
			}

			// Send final result.
			if (grantedList.size() > 0) { target
				.onPermissionGranted(grantedList.toArray(new String[0]));
			}

			// Send final result.
			if (deniedList.size() > 0) {
				String[] deniedArr = deniedList.toArray(new String[0]);
				target.setPermissions(deniedArr);
				// A denied permission for which no rationale should be shown is reported as
				// never-ask-again; otherwise it is a plain denial.
				if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,
						deniedArr)) {
					target.onNeverAskAgain(deniedArr);
				} else {
					target.onPermissionDenied(deniedArr);
				}
			}
		}
	}

	/**
	 * Calls ActivityCompat.requestPermissions statically by reflection; on any lookup or
	 * invocation failure it prints the trace and returns, so that request gets no result callback.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode)
	{
		try {
			Class.forName("android.support.v4.app.ActivityCompat")
			.getMethod("requestPermissions", Activity.class, String[].class, int.class)
			.invoke(null, activity, permissions, requestCode);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}

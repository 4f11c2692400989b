/*
 * Forwards permission outcomes to a PermissionListener and does nothing when that listener is
 * null; subclasses call the protected hooks as results arrive. The rationale hook looks up the
 * app_name resource through DynamicResource and hands it to showRationaleDialog, which subclasses
 * can override to show a dialog before calling proceed.
 */
package com.seldenix.android.game.permission;

import android.content.Context;

import com.seldenix.android.game.confirm.ConfirmListener;
import com.seldenix.android.game.util.DynamicResource;

public class PermissionRequester {
	private static final String TAG = "PermissionRequester";

	/** 权限请求 listener，用来处理具体的权限请求结果。 */
	protected PermissionListener mListener;

	private PermissionRequester() {
		mListener = null;
	}

	/** 为权限请求设置Listener，用来处理权限回调. */
	public PermissionRequester(PermissionListener listener) {
		mListener = listener;
	};

	/** 当权限请求被拒绝但是"永不再问"被选中后的处理. */
	protected void onNeverAskAgain(String... permissions) {
		// Reported to the listener as an ordinary denial, so the listener cannot tell this case
		// from onPermissionDenied.
		if (mListener != null) {
			mListener.onPermissionDenied(permissions);
		}
	}

	/** 权限被拒绝后的处理. */
	protected void onPermissionDenied(String... permissions) {
		if (mListener != null) {
			mListener.onPermissionDenied(permissions);
		}
	}

	/** 权限被授予后的处理. */
	protected void onPermissionGranted(String... permissions) {
		if (mListener != null) {
			mListener.onPermissionGranted(permissions);
		}
	}

	/** 以应用名称调用 showRationaleDialog 处理权限请求解释. */
	protected void showRationale(Context context, ConfirmListener listener) {
		showRationaleDialog(context, DynamicResource.string(context, "app_name"), listener);
	}

	/** 默认实现不显示对话框，直接继续. */
	protected void showRationaleDialog(Context context, int resid, ConfirmListener listener) {
		// Unlike mListener elsewhere, listener is not null-checked here, so callers must pass one.
		listener.proceed();
	}

	protected void onDoneSignal() {
		if (mListener != null) {
			mListener.onDoneSignal();
		}
	}
}

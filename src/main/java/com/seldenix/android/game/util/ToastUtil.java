/*
 * Shows short messages through one shared CustomToast held by a lazily created singleton. show
 * cancels and drops any toast still on screen, then makeText builds a fresh one from the
 * application context, styles its first child if that child is a TextView, and sets its position
 * before show() is called on it. Because show clears mToast first, every call goes through the
 * creation branch of makeText.
 */
package com.seldenix.android.game.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Dimension;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.widget.CustomToast;

public class ToastUtil {
	/**
	 * The toast last shown, or null before the first show; cancel() acts only on this one.
	 */
	private CustomToast mToast;

	public static ToastUtil getInstance() {
		return ToastUtilHolder.instance_;
	}

	public void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	private void makeText(Context context, String text, int duration) {
		if (mToast == null) {
			mToast = (CustomToast) CustomToast.makeToast(context, text, duration);
			ViewGroup group = (ViewGroup) mToast.getView();
			if (group != null && group.getChildCount() >= 1) {
				View v = group.getChildAt(0);
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.WHITE);
					tv.setTextSize(Dimension.SP, 10);
					ViewGroup.LayoutParams params = tv.getLayoutParams();
					if (params != null) {
						params.height = ScreenUtil.dip2px(context, 32);
						params.width = ScreenUtil.dip2px(context, 240);
					}

					group.setBackgroundDrawable(null);

					tv.setBackgroundResource(DynamicResource.drawable(context, "xsdk_toast_corners_bg"));
				}

				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						group.setFitsSystemWindows(true);
					}
				} catch (Exception e) {
				}
			}

			// In landscape with on-screen keys the toast is shifted horizontally by half the
			// navigation bar height, e.g. a 126 px bar gives xOffset 63.
			int xOffset = 0;
			if (ConfigWrapper.getInstance().isLandscape() && ScreenUtil.hasSoftKeys(context)) {
				xOffset = ScreenUtil.navigationBarHeight(context) / 2;
			}
			// With BOTTOM gravity the y offset is counted up from the bottom edge, so the toast
			// ends up two 32 dp heights below the top; e.g. a 1920 px screen where 32 dp is 96 px
			// gives yOffset 1728.
			int yOffset = ScreenUtil.heightPixels(context) - (ScreenUtil.dip2px(context, 32) * 2);
			mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
		} else {
			mToast.setText(text);
			CustomToast.setField(mToast, "mDuration", Integer.valueOf(duration));
		}
	}

	public void show(Context context, String text) {
		if (context != null && !TextUtils.isEmpty(text)) {
			show(context, text, Toast.LENGTH_SHORT);
		}
	}

	public void show(Context context, String text, int duration) {
		if (!TextUtils.isEmpty(text)) {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
			// Unlike the two-argument overload, this one needs a non-null context. The application
			// context keeps the shared toast from holding an Activity.
			makeText(context.getApplicationContext(), text, duration);
			mToast.show();
		}
	}

	private static class ToastUtilHolder {
		private static final ToastUtil instance_ = new ToastUtil();
	}

}

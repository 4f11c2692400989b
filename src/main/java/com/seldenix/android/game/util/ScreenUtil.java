/*
 * Converts between dp, sp and pixels using the display metrics of the given context, and reads
 * screen facts: app and real display sizes, system bar heights, the fullscreen flag, and a bitmap
 * of an activity's window. Bar heights are looked up by name in the "android" package and are 0
 * when the name is missing. Nothing is kept; each call reads the current metrics.
 */
package com.seldenix.android.game.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes and unit conversions.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
		// 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float px2sp(Context context, float px) {
		// scaledDensity includes the user's font scale: 42 px at 3.0 gives 14 sp.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int widthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int heightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The full display height, system bars included.
	 */
	public static int getRealHight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The real metrics count the system bars, unlike heightPixels above.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * True when the display is larger than the area apps get, i.e. on-screen keys take room.
	 */
	public static boolean hasSoftKeys(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return false;
		}
		Display display = wm.getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		display.getRealMetrics(real);
		DisplayMetrics shown = new DisplayMetrics();
		display.getMetrics(shown);
		// Example: real 1080x2400 against shown 1080x2274 gives true, with 126 rows not given to
		// apps.
		return real.widthPixels > shown.widthPixels || real.heightPixels > shown.heightPixels;
	}

	public static int navigationBarHeight(Context context) {
		return systemDimen(context, "navigation_bar_height");
	}

	public static int statusBarHeight(Activity activity) {
		return systemDimen(activity, "status_bar_height");
	}

	private static int systemDimen(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		// getIdentifier answers 0 for an unknown name, so such a bar counts as 0 px.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isActivityFullScreen(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		// True only when that bit is set, whatever other window flags are set.
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}

	/**
	 * Draws the activity's window content into a bitmap; null when it has no size yet.
	 */
	public static Bitmap captureActivity(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int w = view.getWidth();
		int h = view.getHeight();
		// Before its first layout the decor view is 0 by 0, and createBitmap throws on a zero
		// size.
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

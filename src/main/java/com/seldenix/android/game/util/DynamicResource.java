/*
 * Resolves resource names to ids in the app's own package through ResourcesUtil, with one method
 * per resource type, and loads colour, drawable and string values by name. The value getters check
 * for id 0 first, because asking Resources for id 0 throws Resources.NotFoundException.
 */
package com.seldenix.android.game.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.seldenix.android.game.framework.util.ResourcesUtil;

/**
 * Looks resources up by name in the app package (over ResourcesUtil). An unknown name gives id 0;
 * the value getters then give "", null or 0.
 */
public final class DynamicResource {

	private DynamicResource() {
	}

	public static int id(Context context, String name) {
		return ResourcesUtil.getViewID(context, name);
	}

	public static int layout(Context context, String name) {
		return ResourcesUtil.getLayoutId(context, name);
	}

	public static int drawable(Context context, String name) {
		return ResourcesUtil.getDrawableId(context, name);
	}

	public static int style(Context context, String name) {
		return ResourcesUtil.getStyleId(context, name);
	}

	public static int string(Context context, String name) {
		return ResourcesUtil.getStringId(context, name);
	}

	public static int color(Context context, String name) {
		return ResourcesUtil.getColorId(context, name);
	}

	/**
	 * The colour value, 0 when the name is unknown.
	 */
	@SuppressWarnings("deprecation")
	public static int getColor(Context context, String name) {
		int id = color(context, name);
		// The theme-less getColor is deprecated from API 23 on, hence the annotation; a colour
		// whose value is 0 looks the same as an unknown name.
		return id == 0 ? 0 : context.getResources().getColor(id);
	}

	/**
	 * The drawable, null when the name is unknown.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, String name) {
		int id = drawable(context, name);
		// The theme-less getDrawable, deprecated like getColor above; callers get a new Drawable
		// or null.
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	/**
	 * The text, "" when the name is unknown.
	 */
	public static String getString(Context context, String name) {
		int id = string(context, name);
		return id == 0 ? "" : context.getResources().getString(id);
	}
}

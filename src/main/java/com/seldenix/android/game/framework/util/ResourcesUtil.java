/*
 * Resolves resource IDs by name at runtime through Resources.getIdentifier in the context's own
 * package, with one thin wrapper per resource type. Every lookup goes through
 * getResourcesIdByName, which logs an error and returns 0 when the name is not found.
 * getColorState and getStringFormResouse pass that id straight to Resources, so a missing name
 * surfaces there as an exception rather than 0.
 */
package com.seldenix.android.game.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public class ResourcesUtil {
	private static final String TAG = ResourcesUtil.class.getSimpleName();
    /**
     * Passed as getIdentifier's defType, so each must match a resource type name such as the
     * folder under res.
     */
    public static final String LAYOUT = "layout";
	public static final String DRAWABLE = "drawable";
	public static final String COLOR = "color";
	public static final String ID = "id";
	public static final String STYLE = "style";
	public static final String DIMEN = "dimen";
	public static final String ANIM = "anim";
	public static final String MIPMAP = "mipmap";
	public static final String STRING = "string";

	public static int getLayoutId(Context context, String id) {
		return getResourcesIdByName(context, LAYOUT, id);
	}

	/**
	 * 获取drawable资源文件
	 */
	public static int getDrawableId(Context context, String id) {
		return getResourcesIdByName(context, DRAWABLE, id);
	}

	/**
	 * 获取color资源
	 * <p>
	 * 注意：如果要获取ColorStateList还是建议使用{@link #getColorState(Activity, String)}
	 */
	public static int getColorId(Context context, String id) {
		return getResourcesIdByName(context, COLOR, id);
	}

	/**
	 * 获取ColorState
	 */
	public static ColorStateList getColorState(Activity activity, String colorStateId) {
		// When the name is missing, colorInt is 0 and getColorStateList throws
		// Resources.NotFoundException.
		Resources resources = activity.getBaseContext().getResources();
		int colorInt = getColorId(activity, colorStateId);
		return resources.getColorStateList(colorInt);
	}

	/**
	 * 获取View ID
	 */
	public static int getViewID(Context context, String id) {
		return getResourcesIdByName(context, ID, id);
	}

	/**
	 * 获取style资源
	 */
	public static int getStyleId(Context context, String id) {
		return getResourcesIdByName(context, STYLE, id);
	}

	/**
	 * 获取dimen资源
	 */
	public static int getDimenId(Context context, String id) {
		return getResourcesIdByName(context, DIMEN, id);
	}

	/**
	 * 获取动画文件id
	 */
	public static int getAnimId(Context context, String id) {
		return getResourcesIdByName(context, ANIM, id);
	}
	/**
	 * 获取mipmap类型资源文件
	 */
	public static int getMipmapId(Context context,String id){
		return getResourcesIdByName(context,MIPMAP, id);
	}

	/**
	 * 根据资源文件夹名称和资源元素名称获取相关的Resource ID
	 *
	 * @param defType
	 *            资源文件夹名称
	 * @param id
	 *            资源元素名称
	 */
	private static int getResourcesIdByName(Context context, String defType,
			String id) {
		// getIdentifier uses the context's package, so resources of other packages are not found
		// this way.
		int resourcesId = context.getResources().getIdentifier(id, defType,
				context.getPackageName());
		// 0 is never a valid resource id, so it marks a failed lookup.
		if (resourcesId == 0) {
			Log.e(TAG, id + "资源文件读取失败！");
		}
		return resourcesId;
	}

	private static int filterDensity(int density) {
		switch (density) {
			//特殊dpi
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_XXHIGH:
				return density;
			default:
				return DisplayMetrics.DENSITY_MEDIUM;
		}
	}

	/**
	 * 获取字符串资源
	 */
	public static String getStringFormResouse(Context context, String name) {
		// A missing name gives id 0, and getString then throws Resources.NotFoundException instead
		// of returning a default.
		return context.getResources().getString(getResourcesIdByName(context,STRING, name));
	}

	/**
	 * Unlike getStringFormResouse, returns 0 for a missing name without throwing.
	 */
	public static int getStringId(Context context, String name) {
		return getResourcesIdByName(context, STRING, name);
	}
}

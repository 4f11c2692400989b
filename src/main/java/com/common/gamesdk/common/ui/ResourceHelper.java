/*
 * Looks up Android resource ids by name at runtime with Resources.getIdentifier, always in the
 * context's own package, so code can find layouts, views and styles without compile-time R fields.
 * Each typed getter passes a fixed type string to getResourceId, which sends the result through
 * checkResourceId to log a missing name. A missing resource gives id 0. getDrawable and getString
 * turn that 0 into null instead of asking Resources for it.
 */
package com.common.gamesdk.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.common.gamesdk.common.utils_base.utils.LogUtils;

/**
 * 资源帮助类
 */

public class ResourceHelper {

    private static final String TAG = ResourceHelper.class.getSimpleName();

    /**
     * 根据id名获id
     */
    public static int getId(Context context, String name) {
        // The "id" type matches view ids declared in layouts, such as those found with
        // findViewById.
        return getResourceId(context, name, "id");
    }

    /**
     * 根据string名获id
     */
    private static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    /**
     * 根据color名获id
     */
    private static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    /**
     * 根据drawable名获id
     */
    private static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * 根据layout名获id
     */
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    /**
     * 根据dimen名获id
     */
    private static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    /**
     * 根据style名获id
     */
    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    /**
     * 根据raw名获id
     */
    private static int getRawId(Context context, String name) {
        return getResourceId(context, name, "raw");
    }

    /**
     * 根据anim名获id
     */
    private static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    /**
     * 根据drawable名获Drawable
     */
    private static Drawable getDrawable(Context context, String name) {
        Resources res = context.getResources();
        int id = getResourceId(context, name, "drawable");
        // Checking for 0 first avoids Resources throwing NotFoundException for a missing drawable.
        return id != 0 ? res.getDrawable(id) : null;
    }

    /**
     * 根据string名获String
     */
    private static String getString(Context context, String name) {
        Resources res = context.getResources();
        int id = getResourceId(context, name, "string");
        return id != 0 ? res.getString(id) : null;
    }

    /**
     * 获取resource id
     *
     * @param context 上下文
     * @param name 资源名
     * @param type 资源类型
     * @return 资源id
     */
    private static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the context's
        // package.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return checkResourceId(name, type, id);
    }

    private static int checkResourceId(String name, String type, int id) {
        // 0 is never a valid resource id, so it marks a missing resource. It is logged and still
        // returned, so callers must check for it.
        if (id == 0) {
            LogUtils.debug_e(TAG, "#* EE: resource " + name + ", type " + type + ", undefined.");
        }
        return id;
    }
}

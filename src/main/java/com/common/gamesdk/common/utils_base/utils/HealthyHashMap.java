package com.common.gamesdk.common.utils_base.utils;

import android.text.TextUtils;

import com.common.gamesdk.common.utils_base.proguard.ProguardInterface;

import java.util.HashMap;

/**
 * This class is a safe HashMap strategy. A healthy HashMap can handle bad cases of
 * put null as value to this class: a <tt>null</tt> value is stored as <tt>""</tt>. The
 * default tag is <tt>""</tt> as the unhealthy tag, to create a HealthyHashMap that describe a
 * better tag is one kind way to help analysis, for example you can new a HealthyHashMap as
 * <tt>new HealthyHashMap("mytag")</tt>.<br/>
 * The default behavior like the unhealthy HashMap, and a <tt>null</tt> or empty value causes
 * a warning log for debug.
 */
public class HealthyHashMap extends HashMap<String, String> implements ProguardInterface {

    private static final String TAG = HealthyHashMap.class.getSimpleName();

    /**
     * Only used to label warning logs. A null or empty tag becomes "".
     */
    private String mTag;

    /**
     * let the tag be <tt>""</tt>
     */
    public HealthyHashMap() {
        this(null);
    }

    /**
     * Use assigned tag, to make it health, it will be <tt>""</tt> if the parameter is '' or null
     *
     * @param tag the assigned tag
     */
    public HealthyHashMap(String tag) {
        if (TextUtils.isEmpty(tag)) {
            mTag = "";
        } else {
            mTag = tag;
        }
    }

    @Override
    public String put(String key, String value) {
        String result;
        // Null and empty values are both stored as "", so get never returns null for a key stored
        // through this method.
        if (value == null) {
            LogUtils.debug_w(TAG, "tag:" + mTag + " key:" + key + " -> value is null");
            result = super.put(key, "");
        } else if (value.length() == 0) {
            LogUtils.debug_w(TAG, "tag:" + mTag + " key:" + key + " -> value is ''");
            result = super.put(key, "");
        } else {
            result = super.put(key, value);
        }

        // This is the previous value for the key, which is still null when the key was absent.
        return result;
    }
}

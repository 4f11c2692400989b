/*
 * Reads and writes single int values in one private SharedPreferences file. get returns
 * defaultValue when the key is absent; set writes with commit, which saves synchronously and
 * returns whether the write succeeded.
 */
package com.seldenix.android.game.sdk.floater;

import android.content.Context;
import android.content.SharedPreferences;

public class AssistorPreference {
    private static final String NAME = "assistor.position.settings";

    public static int get(Context context, String key, int defaultValue) {
        SharedPreferences preference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preference.getInt(key, defaultValue);
    }

    public static boolean set(Context context, String key, int value) {
        SharedPreferences preference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}

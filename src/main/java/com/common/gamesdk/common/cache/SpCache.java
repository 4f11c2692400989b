/*
 * Wraps one SharedPreferences file with typed get and put helpers and stores objects as Gson JSON
 * strings. The preferences handle and the Gson instance are static and shared by every SpCache:
 * each constructor replaces the Gson instance and each init call replaces the file handle all
 * helpers use. Before init has run, every write is skipped and every read returns its default (0,
 * false, "", an empty set or null).
 */
package com.common.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class SpCache
{
	private Context context;
	private String prefsName = "CommonSDK.SpCache";
	private static SharedPreferences prefs;
	private static Gson serializer;
	/**
	 * -1 marks a mode not yet chosen; init maps it to 0.
	 */
	private static int defaultMode = -1;
	private int mode;

	public SpCache(Context context)
	{
		this.context = context;
		// Replaces the Gson instance that every SpCache uses.
		serializer = new Gson();
		mode = defaultMode;
	}

	/**
	 * 设置文件操作模式
	 *
	 * @param mode 文件操作模式
	 * @return 当前实例
	 */
	private SpCache setMode(int mode)
	{
		this.mode = mode;
		return this;
	}

	public final void init()
	{
		if (context != null)
		{
			// An empty name falls back to the package name as the file name.
			if (prefsName.isEmpty())
			{
				prefsName = context.getPackageName();
			}
			// Only 0, 1 and 2 pass; -1 or any other value, such as 5, becomes 0, which is
			// Context.MODE_PRIVATE.
			if (mode == defaultMode || (mode != 0 && mode != 1 && mode != 2))
			{
				mode = 0;
			}
			// Android hands back one SharedPreferences object per file name in a process, so
			// instances opening the same name see the same data.
			prefs = context.getSharedPreferences(prefsName, mode);
		}

	}

	/**
	 * 存字符串
	 */
	private static void putString(String key, String value)
	{
		if (prefs != null)
		{
			// apply updates the in-memory values at once and writes to disk in the background, so
			// a read right after sees the new value.
			prefs.edit().putString(key, value).apply();
		}
	}

	/**
	 * 取字符串
	 */
	private static String getString(String key, String defValue)
	{
		return prefs != null ? prefs.getString(key, defValue) : defValue;
	}

	/**
	 * 取字符串
	 */
	private static String getString(String key)
	{
		return prefs != null ? prefs.getString(key, "") : "";
	}

	/**
	 * 存字符串Set
	 *
	 * @param key
	 * @param value
	 */
	private static void putStringSet(String key, Set<String> value)
	{
		if (prefs != null)
		{
			prefs.edit().putStringSet(key, value).apply();
		}
	}

	/**
	 * 取字符串Set
	 *
	 * @param key
	 * @param defVlue
	 * @return
	 */
	private static Set<String> getStringSet(String key, Set<String> defVlue)
	{
		return prefs != null ? prefs.getStringSet(key, defVlue) : defVlue;
	}

	/**
	 * 取字符串Set
	 *
	 * @param key
	 * @return
	 */
	private static Set<String> getStringSet(String key)
	{
		Set<String> set = new HashSet<>();
		// A missing key yields a new empty set instead of null.
		return prefs != null ? prefs.getStringSet(key, set) : set;
	}

	/**
	 * 存数值
	 */
	private static void putInt(String key, int value)
	{
		if (prefs != null)
		{
			prefs.edit().putInt(key, value).apply();
		}
	}

	/**
	 * 取数值
	 */
	private static int getInt(String key)
	{
		// A missing key reads as 0, the same as a stored 0.
		return prefs != null ? prefs.getInt(key, 0) : 0;
	}

	/**
	 * 取数值
	 */
	private static int readInt(String key)
	{
		return prefs != null ? prefs.getInt(key, 0) : 0;
	}

	/**
	 * 存浮点
	 */
	private static void putFloat(String key, float value)
	{
		if (prefs != null)
		{
			prefs.edit().putFloat(key, value).apply();
		}
	}

	/**
	 * 取浮点
	 */
	private static float getFloat(String key)
	{
		return prefs != null ? prefs.getFloat(key, 0) : 0;
	}

	/**
	 * 取浮点
	 */
	private static float readFloat(String key)
	{
		return prefs != null ? prefs.getFloat(key, 0) : 0;
	}

	/**
	 * 存长整型
	 */
	private static void putLong(String key, long value)
	{
		if (prefs != null)
		{
			prefs.edit().putLong(key, value).apply();
		}
	}

	/**
	 * 取长整型
	 */
	private static long getLong(String key)
	{
		return prefs != null ? prefs.getLong(key, 0) : 0;
	}

	/**
	 * 取长整型
	 */
	private static long readLong(String key)
	{
		return prefs != null ? prefs.getLong(key, 0) : 0;
	}

	/**
	 * 存Boolean
	 */
	private static void putBoolean(String key, boolean value)
	{
		if (prefs != null)
		{
			prefs.edit().putBoolean(key, value).apply();
		}
	}

	/**
	 * 取Boolean
	 */
	private static boolean getBoolean(String key)
	{
		return prefs != null ? prefs.getBoolean(key, false) : false;
	}

	/**
	 * 取Boolean
	 */
	private static boolean readBoolean(String key)
	{
		return prefs != null ? prefs.getBoolean(key, false) : false;
	}

	/**
	 * 存对象
	 *
	 * @param <T>
	 * @param value
	 */
	private static <T> void putObject(String key, T value)
	{
		// A null value is ignored, so it neither stores anything nor removes an earlier value.
		if ((serializer != null) && (value != null))
		{
			String serializedObject = serializer.toJson(value);
			if (prefs != null)
			{
				prefs.edit().putString(key, serializedObject).apply();
			}
		}
	}

	/**
	 * 取对象
	 *
	 * @param <T>
	 * @param key
	 * @return
	 */
	private static <T> T getObject(String key, Class<T> classOfT)
	{
		T result = null;
		if ((prefs != null) && (serializer != null))
		{
			// A missing key passes "" to serializer.fromJson.
			String serializedObject = prefs != null ? prefs.getString(key, "") : "";
			// Gson returns null for an empty string, so a missing key gives null; a stored string
			// that is not valid JSON for classOfT makes fromJson throw.
			result = serializer.fromJson(serializedObject, classOfT);
		}
		return result;
	}

	/**
	 * 删除存储信息
	 */
	private static void remove(String key)
	{
		if (prefs != null)
		{
			prefs.edit().remove(key).apply();
		}
	}

	/**
	 * 删除全部存储信息
	 */
	private static void clear()
	{
		if (prefs != null)
		{
			// Removes every key in this file, whichever code wrote it.
			prefs.edit().clear().apply();
		}
	}

	/**
	 * 注册监听器
	 *
	 * @param listener
	 */
	private static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		if (prefs != null)
		{
			prefs.registerOnSharedPreferenceChangeListener(listener);
		}
	}

	/**
	 * 注销监听器
	 *
	 * @param listener
	 */
	private static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
	{
		if (prefs != null)
		{
			prefs.unregisterOnSharedPreferenceChangeListener(listener);
		}
	}

}

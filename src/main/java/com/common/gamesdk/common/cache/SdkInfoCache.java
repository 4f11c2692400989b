/*
 * Loads an SDK info JSON asset into a static map and copies every pair into the SdkCache
 * singleton, so SdkCache.init must run first. Only the first getInstance call reads the file
 * through readAsset, parses it with parseInfo and merges it with applyInfo; later calls ignore
 * their arguments. It applies no manifest overrides, and a key it shares with GameConfigCache
 * keeps the value from whichever loader ran last.
 */
package com.common.gamesdk.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.gamesdk.common.utils_base.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SdkInfoCache
{
	private static final String TAG = "SDKInfoCache";
	private static SdkInfoCache instance = null;
	/**
	 * Static, so pairs from every load accumulate here and a repeated key keeps the newest value.
	 */
	private static HashMap<String, String> infoMap = new HashMap<>();
	/**
	 * Caches each asset's text by name, "" included after a failed read, so a missing file is not
	 * retried.
	 */
	private ConcurrentHashMap<String, String> valueCache = new ConcurrentHashMap<>();
	private Context context;

	private SdkInfoCache(Context context, String assetFileName)
	{
		this.context = context;
		HashMap<String, String> map = parseInfo(assetFileName);
		applyInfo(assetFileName, map);
	}

	public static SdkInfoCache getInstance(Context context, String assetFileName)
	{
		if (null == instance)
		{
			synchronized (SdkInfoCache.class)
			{
				if (instance == null)
				{
					instance = new SdkInfoCache(context, assetFileName);
				}
			}
		}
		return instance;
	}

	/**
	 * 返回对应key的信息
	 *
	 * @param key
	 * @return
	 */
	private static String getInfo(String key)
	{
		return infoMap.get(key);
	}

	/**
	 * sdk信息内容
	 *
	 * @param map
	 */
	private static void applyInfo(String assetName, HashMap<String, String> map)
	{
		LogUtils.debug_d(TAG, assetName + "=" + map.toString());
		if (map != null)
		{
			infoMap.putAll(map);
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext())
			{
				String k = iterator.next();
				// Each pair replaces any SdkCache value under the same key.
				SdkCache.getInstance().put(k, infoMap.get(k));
			}
		}
	}

	/**
	 * 读取并解析json内容
	 *
	 * @return
	 */
	private HashMap<String, String> parseInfo(String assetName)
	{
		HashMap<String, String> map = new HashMap<>();
		String text = readAsset(assetName);
		// Empty or unreadable text yields an empty map, which applyInfo merges as a no-op.
		if (!text.equals(""))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(text);
				Iterator iterator = jsonObject.keys();
				while (iterator.hasNext())
				{
					String key = iterator.next().toString();
					// A number such as 3 is stored as "3"; a JSONException keeps the pairs added
					// before it.
					map.put(key, jsonObject.getString(key));
				}
			} catch (JSONException e)
			{
				LogUtils.e(TAG, e.toString());
			}
		}
		return map;
	}

	/**
	 * 按文件名读取asset文件内容
	 *
	 * @param filename
	 * @return
	 */
	private synchronized String readAsset(String filename)
	{
		String result = "";
		if (TextUtils.isEmpty(filename))
		{
			return result;
		}
		result = valueCache.get(filename);
		if (result == null)
		{
			InputStream in = null;
			ByteArrayOutputStream out = null;
			try
			{
				in = context.getAssets().open(filename);
				byte[] buffer = new byte[1024];
				// Reads in 1024-byte chunks until read returns -1, then decodes all bytes at once
				// with the platform default charset.
				int bytesRead = in.read(buffer);
				out = new ByteArrayOutputStream(1024);
				while (bytesRead > 0)
				{
					out.write(buffer, 0, bytesRead);
					bytesRead = in.read(buffer);
				}
				result = out.toString();
				valueCache.put(filename, result);
			} catch (IOException e)
			{
				LogUtils.debug_e(TAG, e.toString());
				result = "";
				valueCache.put(filename, result);
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (IOException e)
					{

					}
				}
				if (out != null)
				{
					try
					{
						out.close();
					} catch (IOException e)
					{

					}
				}
			}
		}
		return result;
	}
}

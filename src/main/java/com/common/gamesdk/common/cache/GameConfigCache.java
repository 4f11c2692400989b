/*
 * Loads a JSON asset of flat key/value pairs into a static map and copies every pair into the
 * SdkCache singleton, so SdkCache.init must run before the first getInstance call. The constructor
 * runs readAsset, then parseConfig, then applyConfig, once. If the merged values set is_custom to
 * "1", manifest meta-data can then replace app_id, game_id and channel_id. Later getInstance calls
 * return the same object and ignore their arguments.
 */
package com.common.gamesdk.common.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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
public final class GameConfigCache
{
	private static final String TAG = "GameConfigCache";
	private static GameConfigCache instance = null;
	/**
	 * Static and shared by every instance; putAll lets a later load overwrite earlier keys.
	 */
	private static HashMap<String, String> configMap = new HashMap<>();
	/**
	 * Keeps the text read for each asset name, including "" after a failed read, so each name is
	 * opened at most once.
	 */
	private ConcurrentHashMap<String, Object> valueCache = new ConcurrentHashMap<>();
	private Context context;

	private GameConfigCache(Context context, String assetFileName)
	{
		this.context = context;
		HashMap<String, String> map = parseConfig(assetFileName);
		applyConfig(assetFileName, map);
	}

	/**
	 * @param context
	 * @param assetFileName assets文件名
	 * @return
	 */
	public static GameConfigCache getInstance(Context context, String assetFileName)
	{
		if (instance == null)
		{
			// Locks SdkInfoCache.class, the monitor SdkInfoCache.getInstance also uses, so the two
			// caches are never constructed at the same time.
			synchronized (SdkInfoCache.class)
			{
				if (instance == null)
				{
					instance = new GameConfigCache(context, assetFileName);
				}
			}
		}
		return instance;
	}

	/**
	 * 根据key获取配置信息
	 *
	 * @param key
	 * @return
	 */
	private static String getConfigValue(String key)
	{
		return configMap.get(key);
	}

	/**
	 * 按读取到的内容，应用配置参数
	 *
	 * @param map
	 */
	private void applyConfig(String configPath, HashMap<String, String> map)
	{
		LogUtils.debug_d(TAG, configPath + "=" + map.toString());
		if (map != null)
		{
			configMap.putAll(map);
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext())
			{
				String k = iterator.next();
				SdkCache.getInstance().put(k, configMap.get(k));
			}
			Log.e("FFF", "appid:" + SdkCache.getInstance().getAppId() + ",iscustom:" + SdkCache.getInstance().isCustom());
			// is_custom comes from the pairs just copied in, so the asset itself decides whether
			// manifest overrides apply.
			if (SdkCache.getInstance().isCustom())
			{
				try
				{
					ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					// A manifest without meta-data has none at all; an entry it lacks keeps the
					// asset value.
					Bundle metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
					// String.valueOf turns a numeric entry such as 1001 into "1001", and an absent
					// one into "null", which the checks below keep out of SdkCache.
					String cAid = String.valueOf(metaData.get("custom_app_id"));
					String cGid = String.valueOf(metaData.get("custom_game_id"));
					String cCid = String.valueOf(metaData.get("custom_channel_id"));
					Log.e("FFF", "aid->"+cAid+",gid->"+cGid+",cid=>"+cCid);
					if (metaData.get("custom_app_id") != null)
					{
						SdkCache.getInstance().put("app_id", cAid);
					}
					if (metaData.get("custom_game_id") != null)
					{
						SdkCache.getInstance().put("game_id", cGid);
					}
					if (metaData.get("custom_channel_id") != null)
					{
						SdkCache.getInstance().put("channel_id", cCid);
					}

				} catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取并解析json内容
	 *
	 * @return
	 */
	private HashMap<String, String> parseConfig(String assetFileName)
	{
		HashMap<String, String> map = new HashMap<>();
		String text = readAsset(assetFileName);
		if (!text.equals(""))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(text);
				Iterator iterator = jsonObject.keys();
				while (iterator.hasNext())
				{
					String key = iterator.next().toString();
					// getString turns a JSON number 3 into "3"; a JSONException ends the loop and
					// keeps the pairs added so far, or none if the text would not parse.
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
		result = (String) valueCache.get(filename);
		if (result == null)
		{
			InputStream in = null;
			ByteArrayOutputStream out = null;
			try
			{
				in = context.getAssets().open(filename);
				byte[] buffer = new byte[1024];
				// Reads 1024 bytes at a time until read returns -1; decoding once after the loop
				// keeps multi-byte characters that straddle chunks whole.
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

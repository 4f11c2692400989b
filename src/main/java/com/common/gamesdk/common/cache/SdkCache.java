/*
 * Holds SDK settings in one process-wide key/value map that the asset loaders fill and the rest of
 * the SDK reads through typed getters. init must be called first: it creates the singleton and
 * copies channel defaults and signing credentials from an SdkConfig into static fields, and
 * getInstance throws until then. Several getters substitute defaults for null or empty values and
 * treat only "1" as true for flags.
 */
package com.common.gamesdk.common.cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.gamesdk.common.utils_base.utils.DeviceInfoUtils;
import com.common.gamesdk.module.bean.SdkConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("all")
public class SdkCache
{
	/**
	 * Values are stored as Object but the getters cast to String, so a non-String stored under one
	 * of their keys makes that getter throw ClassCastException.
	 */
	private ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
	private static final String TAG = "BaseCache";
	private static volatile SdkCache instance;
	private Application application;
	private ReentrantLock lock = new ReentrantLock();
	private static String defaultChannelName = "xsdk_channel";
	private static String defaultChannelId = "3";
	private static String signKey = "YOUR_APP_KEY";
	private static String signSecret = "YOUR_APP_SECRET";

	private Context getApplication()
	{
		return application;
	}

	private SdkCache(Application application)
	{
		this.application = application;

	}

	public static SdkCache getInstance()
	{
		if (null == instance)
		{
			// Thrown whenever init has not yet created the instance.
			throw new RuntimeException("get(Context) never called");
		}
		return instance;
	}

	/**
	 * 存储值
	 *
	 * @param key
	 * @param value
	 */
	public final void put(String key, Object value)
	{
		lock.lock();
		values.put(key, value);
		lock.unlock();
	}

	/**
	 * 根据key获取值
	 *
	 * @param key
	 * @return
	 */
	public final Object get(String key)
	{
		Object result = null;
		lock.lock();
		result = values.get(key);
		lock.unlock();
		return result;
	}

	/**
	 * 日记是否打印
	 *
	 * @return
	 */
	private boolean isLogEnabled()
	{
		// Only the exact string "1" turns logging on; "true" or an absent key counts as off.
		return "1".equals(get("log"));
	}

	public final boolean isCustom()
	{
		// "1" gives true; null, "" or "0" gives false.
		String result = (String) get("is_custom");
		if (result == null || "".equals(result) || TextUtils.isEmpty(result))
		{
			return false;
		}
		return "1".equals(result);
	}

	public final String getAppId()
	{
		return (String) get("app_id");
	}

	public final String getGameId()
	{
		return (String) get("game_id");
	}

	private String getPackageChannel()
	{
		return DeviceInfoUtils.getApplicationName(application.getApplicationContext());
	}

	/**
	 * 密钥
	 *
	 * @return
	 */
	private String getGameKey()
	{
		return (String) get("game_key");
	}

	/**
	 * 横屏
	 *
	 * @return
	 */
	private boolean isLandscape()
	{
		return "1".equals(getOrientation());
	}

	/**
	 * 竖屏
	 */
	private boolean isPortrait()
	{
		// getOrientation already maps null and "" to "0", so an unset orientation is portrait; a
		// value such as "2" makes both isPortrait and isLandscape false.
		return "0".equals(getOrientation()) || getOrientation() == null || "".equals(getOrientation());
	}

	/**
	 * 屏幕方向，未配置时为 0
	 *
	 * @return
	 */
	private String getOrientation()
	{
		String result = (String) get("orientation");
		if (result == null || "".equals(result) || TextUtils.isEmpty(result))
		{
			result = "0";
		}
		return result;
	}

	private boolean isOrientationSensor()
	{
		String result = (String) get("ornt_sensor");
		if (result == null || "".equals(result) || TextUtils.isEmpty(result))
		{
			return false;
		}
		return "1".equals(result);
	}

	public final String getChannelId()
	{
		String result = (String) get("channel_id");
		if (result == null || "".equals(result) || TextUtils.isEmpty(result))
		{
			// After init, defaultChannelId holds config.getConfigVersion().
			result = defaultChannelId;
		}
		return result;
	}

	private String getSdkType()
	{
		// A missing or empty sdk_type reads as "1".
		return TextUtils.isEmpty((String) get("sdk_type")) ? "1" : (String) get("sdk_type");
	}

	private String getSdkName()
	{
		return (String) get("sdk_name");
	}

	private String getSdkVersionCode()
	{
		return (String) get("sdk_version_code");
	}

	/**
	 * 接口地址
	 *
	 * @return
	 */
	public final String getSdkUrl()
	{
		return (String) get("sdk_url");
	}

	public final String getChannelName()
	{
		String result = (String) get("channel_name");
		if (result == null || TextUtils.isEmpty(result) || "".equals(result))
		{
			result = defaultChannelName;
		}
		return result;
	}

	public static String getSignKey()
	{
		return signKey;
	}

	public static String getSignSecret()
	{
		return signSecret;
	}


	public static SdkCache init(Application application, SdkConfig config)
	{
		// A later init call returns the existing instance and ignores its arguments, including a
		// different config.
		if (instance == null)
		{
			synchronized (SdkCache.class)
			{
				if (instance == null)
				{
					// The instance is published only after the config is copied, so no one sees
					// it with the placeholders, and a failed copy leaves init to a later call.
					SdkCache cache = new SdkCache(application);
					defaultChannelName = config.getChannelDirName();
					defaultChannelId = config.getConfigVersion();
					signKey = config.getAppKey();
					signSecret = config.getSecretKey();
					instance = cache;
				}
			}
		}
		return instance;
	}

}

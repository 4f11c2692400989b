/*
 * Derives a platform code from the APK comment. ApkComment.read supplies the raw text, and
 * PlatformUtil.decryptHardwareCBC transforms it. If the result is JSON, its "pc" field is returned
 * and cached in a static field. A missing comment or non-JSON text returns null before anything is
 * cached.
 */
package com.seldenix.android.game.state;

import android.content.Context;
import android.text.TextUtils;

import com.seldenix.android.game.util.JsonChecker;
import com.seldenix.android.game.util.PlatformUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCode {

	private static String cachedPlatformCode;

	private PlatformCode() {

	}

	public static String getPlatformCode(Context context) {
		// Fast path without the lock; the lock covers the slower read and decode.
		if (!TextUtils.isEmpty(cachedPlatformCode))
			return cachedPlatformCode;
		String pcStr = null;
		synchronized (PlatformCode.class) {
			String comment = ApkComment.read(context);
			if (TextUtils.isEmpty(comment))
				return null;
			comment = PlatformUtil.decryptHardwareCBC(comment);
			if (!JsonChecker.isJsonString(comment))
				return null;
			try {
				JSONObject json = new JSONObject(comment);
				// optString with a null fallback gives null when "pc" is absent. That null is
				// stored, but it fails the isEmpty check, so the next call repeats the work.
				pcStr = json.optString("pc", null);
				cachedPlatformCode = pcStr;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pcStr;
	}
}

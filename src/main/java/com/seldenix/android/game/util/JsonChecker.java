package com.seldenix.android.game.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells plain JSON text from anything else.
 */
public final class JsonChecker {

	private JsonChecker() {
	}

	/**
	 * True when the trimmed text is a JSON object or array.
	 */
	public static boolean isJsonString(String text) {
		if (text == null) {
			return false;
		}
		String s = text.trim();
		try {
			if (s.startsWith("{")) {
				new JSONObject(s);
				return true;
			}
			if (s.startsWith("[")) {
				new JSONArray(s);
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}
}

/*
 * Answers whether text is JSON by handing it to GsonUtils.isValidJson.
 */
package com.seldenix.android.game.util;

import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;

/**
 * Tells JSON object text from anything else.
 */
public final class JsonChecker {

	private JsonChecker() {
	}

	/**
	 * True when the text is a JSON object; the check is GsonUtils.isValidJson.
	 */
	public static boolean isJsonString(String text) {
		return GsonUtils.isValidJson(text);
	}
}

/*
 * Builds a URL-encoded query string by handing the builder and the pairs to QueryStringUtils.
 */
package com.seldenix.android.game.util;

import com.common.gamesdk.common.utils_base.utils.QueryStringUtils;

import java.util.Map;

public final class CodeUtils {

	private CodeUtils() {
	}

	/**
	 * Appends the pairs as a UTF-8 URL-encoded query ("a=b&c=d") and returns the builder's text.
	 */
	public static String appendParams(StringBuilder builder, Map<String, String> params) {
		return QueryStringUtils.buildEncodedQuery(builder, params);
	}
}

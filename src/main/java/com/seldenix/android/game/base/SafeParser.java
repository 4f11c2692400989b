/*
 * Parses numbers from strings and returns the caller's default instead of throwing when the string
 * is null, empty or not a valid number.
 */
package com.seldenix.android.game.base;

import android.text.TextUtils;

public class SafeParser {
	public static float parseFloatOr(String s, float defV) {
		try {
			if (TextUtils.isEmpty(s)) {
				return defV;
			}
			return Float.parseFloat(s);
		} catch (Exception e) {
			return defV;
		}
	}

	public static int parseIntOr(String s, int defV) {
		try {
			if (TextUtils.isEmpty(s)) {
				return defV;
			}
			return Integer.parseInt(s);
		} catch (Exception e) {
			return defV;
		}
	}

	public static long parseLongOr(String s, long defV) {
		try {
			if (TextUtils.isEmpty(s)) {
				return defV;
			}
			return Long.parseLong(s);
		} catch (Exception e) {
			return defV;
		}
	}

	public static boolean isNonZero(String s) {
		// Only the exact string "0" counts as zero; "00" or " 0" return true.
		return !TextUtils.isEmpty(s) && !"0".equals(s);
	}
}

/*
 * Holds one check: whether a string parses with Integer.parseInt.
 */
package com.seldenix.android.game.util;

/**
 * Small checks shared by the config and state caches.
 */
public final class MiscUtil {

	private MiscUtil() {
	}

	/**
	 * True when the text is a whole number that fits an int (an optional leading '-'), since
	 * callers go on with Integer.valueOf.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		try {
			// parseInt also takes a leading '+', so "+7" is true, while "2147483648" and " 7" are
			// false.
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

/*
 * Required-field check that delegates to StringUtils.isAnyEmpty, so a call with no values or a
 * null array returns false, and a blank such as " " counts as filled.
 */
package com.common.gamesdk.common.utils_base.utils;

/**
 * Checks of required parameters.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * True when any of the values is null or "", so one call checks a whole set of required
     * fields.
     */
    public static boolean isEmpty(String... values) {
        return StringUtils.isAnyEmpty(values);
    }
}

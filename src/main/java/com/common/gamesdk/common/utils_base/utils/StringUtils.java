/*
 * Null-safe emptiness checks. isAnyEmpty stops at the first empty value, e.g. isAnyEmpty("a", "",
 * null) returns true at the second value, while isAnyEmpty("a", " ") returns false.
 */
package com.common.gamesdk.common.utils_base.utils;

/**
 * Text checks: null and "" count as empty; blanks do not.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * True when any of the values is empty; false for no values.
     */
    public static boolean isAnyEmpty(CharSequence... css) {
        // A null array counts as nothing empty rather than throwing.
        if (css == null) {
            return false;
        }
        for (CharSequence cs : css) {
            if (isEmpty(cs)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Reflection and boxing helpers. toMap walks a bean's class chain from the concrete class up to,
 * but not including, Object, and copies each set instance field into a fresh map. The other
 * methods are null-tolerant comparison and boxing of primitive arrays. Nothing is cached, so each
 * toMap call scans the fields again.
 */
package com.common.gamesdk.common.utils_base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Turns parameter beans into maps and compares or boxes values.
 */
public final class ParamsMapper {

    private ParamsMapper() {
    }

    /**
     * Every instance field of the object's class and its superclasses, by field name. Values keep
     * their types (an int field gives an Integer, a long a Long, a float a Float), because the
     * readers of the map unbox them. Null values are left out, so a missing key means "not set".
     * A field hidden by a subclass field of the same name gives the subclass value.
     */
    public static HashMap<String, Object> toMap(Object object) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null bean yields an empty, modifiable map rather than null.
        if (object == null) {
            return map;
        }
        // Subclass fields are visited before superclass ones. Together with the containsKey check
        // below, this is what lets a subclass field shadow a superclass field of the same name.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Statics are class state, not parameters. Synthetic fields are added by the
                // compiler, such as the reference an inner class keeps to its outer instance.
                // Example: a bean with int level = 3 and a null String name maps to {"level": 3}.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // Needed because bean fields are usually private; without it field.get would
                    // throw IllegalAccessException.
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // The failing field is left out of the map and the rest are still copied; the
                    // log appears only in debug mode.
                    LogUtils.debug_e("ParamsMapper", e.toString());
                }
            }
        }
        return map;
    }

    /**
     * Null-safe equals: two nulls are equal, one null is not.
     */
    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same as isEquals.
     */
    public static boolean isEqual(Object a, Object b) {
        return isEquals(a, b);
    }

    /**
     * Boxes element by element: null in gives null out, and an empty array gives an empty Long
     * array.
     */
    public static Long[] toObjectArray(long[] source) {
        if (source == null) {
            return null;
        }
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Integer[] toObjectArray(int[] source) {
        if (source == null) {
            return null;
        }
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}

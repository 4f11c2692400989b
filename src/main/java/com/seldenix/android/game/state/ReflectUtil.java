/*
 * Reads static fields and calls public methods by name through reflection, turning every failure
 * into null, so a caller cannot tell a missing member from one that threw or returned null.
 */
package com.seldenix.android.game.state;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective reads and calls for members that older platforms may lack.
 */
public final class ReflectUtil {

	private ReflectUtil() {
	}

	/**
	 * The value of a static field, or null when there is no such field.
	 */
	public static Object getFieldValue(Class<?> clazz, String name) {
		try {
			Field field = clazz.getField(name);
			field.setAccessible(true);
			// Passing null reads a static field; an instance field throws here instead, and the
			// catch gives null.
			return field.get(null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Calls a public method; null when it is missing or fails.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
		try {
			Method method = target.getClass().getMethod(name, types);
			return method.invoke(target, args);
		} catch (Exception e) {
			return null;
		}
	}
}

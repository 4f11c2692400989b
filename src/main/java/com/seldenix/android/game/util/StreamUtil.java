/*
 * Closes streams without throwing and prints any IOException, so finally blocks need no try of
 * their own.
 */
package com.seldenix.android.game.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

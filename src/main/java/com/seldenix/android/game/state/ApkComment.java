/*
 * Reads the APK file's zip comment through ApkCommentReader and caches the first non-empty result
 * in a static field. Null or empty results are not cached, so later calls read the file again.
 */
package com.seldenix.android.game.state;

import android.content.Context;
import android.text.TextUtils;

public class ApkComment {

	private static String cachedComment;

	private ApkComment() {

	}

	public static String read(Context context) {
		String comment = null;
		if (!TextUtils.isEmpty(cachedComment)) {
			return cachedComment;
		}
		synchronized (ApkComment.class) {
			byte[] bytes = ApkCommentReader.readComment(context
					.getApplicationInfo().sourceDir);
			if (bytes == null) {
				return null;
			}
			// Converts the bytes with the platform default charset.
			comment = new String(bytes);
			if (TextUtils.isEmpty(comment)) {
				return null;
			}
			cachedComment = comment;
		}
		return comment;
	}
}

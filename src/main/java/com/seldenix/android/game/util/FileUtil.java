/*
 * File helpers that work on paths or File objects: mkdirs and createFile make directories and
 * empty files, deleteFile removes whole trees depth first, and the rest test existence and
 * readability. Null or empty paths give false, null or no action rather than an exception; only
 * mkdirs reports failure, through CreateDirectoryException, which createFile turns into false.
 */
package com.seldenix.android.game.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the SDK's user and cache directories.
 */
public final class FileUtil {

	/**
	 * A directory could not be made (or a file is in its way).
	 */
	public static class CreateDirectoryException extends Exception {

		public CreateDirectoryException(String message) {
			super(message);
		}
	}

	private FileUtil() {
	}

	public static void mkdirs(File dir) throws CreateDirectoryException {
		if (dir.isDirectory()) {
			return;
		}
		// mkdirs also returns false when the directory appeared between the checks, so isDirectory
		// is asked again; a plain file at the path fails both and throws.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new CreateDirectoryException("cannot create directory " + dir.getAbsolutePath());
		}
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		delete(new File(path));
	}

	private static void delete(File f) {
		// listFiles is null for a plain file or an unreadable directory, which ends the recursion;
		// children go first because a non-empty directory cannot be deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		f.delete();
	}

	public static boolean isExist(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * Makes the parent directories and an empty file; the version is not written.
	 */
	public static boolean createFile(String path, int version) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File f = new File(path);
		if (f.isFile()) {
			return true;
		}
		try {
			File parent = f.getParentFile();
			if (parent != null) {
				mkdirs(parent);
			}
			// createNewFile is false when the file already exists, and isFile turns that case into
			// success.
			return f.createNewFile() || f.isFile();
		} catch (IOException | CreateDirectoryException e) {
			return false;
		}
	}

	public static File[] listFiles(String dir) {
		if (dir == null) {
			return null;
		}
		return new File(dir).listFiles();
	}

	public static boolean canRead(File file) {
		return file != null && file.exists() && file.canRead();
	}

	public static boolean canRead(String path) {
		return path != null && path.length() > 0 && canRead(new File(path));
	}
}

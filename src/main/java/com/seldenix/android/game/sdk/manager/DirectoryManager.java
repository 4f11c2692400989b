/*
 * Builds the SDK's directory paths under two roots and makes sure each directory exists before
 * returning it. One root is private: the parent of the app's files directory, joined with
 * ROOT_DIR. The other is ROOT_DIR on external storage, used only while that storage is mounted.
 * Most getters join a root with a fixed subfolder name, create the folder, and return its path.
 * They return an empty string when creation fails, so callers must test for "" instead of catching
 * exceptions. Everything is static and no state is kept between calls.
 */
package com.seldenix.android.game.sdk.manager;

import android.content.Context;
import android.os.Environment;

import com.seldenix.android.game.sdk.constant.Constants;
import com.seldenix.android.game.util.FileUtil;

import java.io.File;

public class DirectoryManager {

    private static final String CONFIG_FILE_NAME = "config.cfg";
    private static final String DEBUGGING_FILE = "debugging";
    private static final String GAMES_DIR = "games";
    private static final String PACKAGES_DIR = "packages";
    private static final String PRIVATE_FILES_DIR = "files";
    private static final String PRIVATE_LIBS_DIR = "libs";
    private static final String SCREENSHOTS_DIR = "screenshots";
    private static final String USER_DATA_DIR = "user";
    private static final String USER_DATA_FILE_EXT = ".db";

    /**
     * Returns null rather than "" when storage is not mounted, and unlike the directory getters it
     * only builds the path and creates nothing.
     */
    public static String debuggingFile() {
        if (!isExternalStorageAvailable()) {
            return null;
        }
        return getExternalStorageDirectory() + File.separator
                + Constants.ROOT_DIR + File.separator + DEBUGGING_FILE;
    }

    public static String getAppGameDir(Context context) {
        String dir = getPrivateRootDir(context) + File.separator
                + GAMES_DIR;
        File f = new File(dir);

        // A CreateDirectoryException from FileUtil.mkdirs is logged and turned into an empty
        // return value.
        try {
            FileUtil.mkdirs(f);
        } catch (FileUtil.CreateDirectoryException e) {
            e.printStackTrace();
            dir = "";
        }

        return dir;
    }

    public static String getAppPackagesDir(Context context) {
        String dir = getPrivateRootDir(context) + File.separator
                + PACKAGES_DIR;
        File f = new File(dir);

        // if file already exists, and is not a directory, delete it.
        if (f.exists() && f.isFile())
            FileUtil.deleteFile(f.getAbsolutePath());

        // This check runs after the delete, so a plain file that was just removed still leads to
        // the directory being created; an existing directory skips mkdirs entirely.
        if (!f.exists()) {
            try {
                FileUtil.mkdirs(f);
            } catch (FileUtil.CreateDirectoryException e) {
                e.printStackTrace();
                dir = "";
            }
        }

        return dir;
    }

    public static String getAppUserDir(Context context) {
        String dir = getPrivateRootDir(context)
                + File.separator + USER_DATA_DIR;
        File f = new File(dir);

        // Uses File.mkdirs directly, which reports failure through a false return instead of an
        // exception; the exists check keeps an existing directory from being reported as a
        // failure.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                dir = "";
            }
        }

        return dir;
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    /**
     * The result is "" both when storage is not mounted and when mkdirs fails, so the return value
     * cannot tell these two cases apart.
     */
    public static String getGameDir() {
        String dir = "";
        if (isExternalStorageAvailable()) {
            dir = getExternalStorageDirectory() + File.separator
                    + Constants.ROOT_DIR + File.separator + GAMES_DIR;

            File f = new File(dir);

            if (!f.exists()) {
                if (!f.mkdirs()) {
                    dir = "";
                }
            }
        }
        return dir;
    }

    public static String getPackagesDir() {
        String dir = "";
        if (isExternalStorageAvailable()) {
            dir = getExternalStorageDirectory() + File.separator
                    + Constants.ROOT_DIR + File.separator + PACKAGES_DIR;
            File f = new File(dir);

            // if file already exists, and is not a directory, delete it.
            if (f.exists() && f.isFile())
                FileUtil.deleteFile(f.getAbsolutePath());

            // Unlike getAppPackagesDir, mkdirs is called even when the directory already exists.
            try {
                FileUtil.mkdirs(f);
            } catch (FileUtil.CreateDirectoryException e) {
                e.printStackTrace();
                dir = "";
            }
        }

        return dir;
    }

    public static String getPrivateFilesDir(Context context) {
        String dir = getPrivateRootDir(context) + File.separator
                + PRIVATE_FILES_DIR;
        File f = new File(dir);

        // if file already exists, and is not a directory, delete it.
        if (f.exists() && f.isFile())
            FileUtil.deleteFile(f.getAbsolutePath());

        try {
            FileUtil.mkdirs(f);
        } catch (FileUtil.CreateDirectoryException e) {
            e.printStackTrace();
            dir = "";
        }

        return dir;
    }

    public static String getPrivateLibsDir(Context context) {
        String dir = getPrivateRootDir(context) + File.separator
                + PRIVATE_LIBS_DIR;
        File f = new File(dir);

        try {
            FileUtil.mkdirs(f);
        } catch (FileUtil.CreateDirectoryException e) {
            e.printStackTrace();
            dir = "";
        }

        return dir;
    }

    /**
     * Creates nothing itself; for example, a files directory of /data/data/pkg/files gives
     * /data/data/pkg plus a separator plus ROOT_DIR. The subfolder getters create that root as
     * part of creating their child folder.
     */
    public static String getPrivateRootDir(Context context) {
        return context.getFilesDir().getParent() + File.separator
                + Constants.ROOT_DIR;
    }

    public static String getScreenshotsDir() {
        String dir = "";
        if (isExternalStorageAvailable()) {
            dir = getExternalStorageDirectory() + File.separator
                    + Constants.ROOT_DIR + File.separator + SCREENSHOTS_DIR;
            File f = new File(dir);
            try {
                FileUtil.mkdirs(f);
            } catch (FileUtil.CreateDirectoryException e) {
                e.printStackTrace();
                dir = "";
            }
        }
        return dir;
    }

    public static String getUserDataFileExt() {
        return USER_DATA_FILE_EXT;
    }

    public static String getUserDir() {
        String dir = "";
        if (isExternalStorageAvailable()) {
            dir = getExternalStorageDirectory() + File.separator
                    + Constants.ROOT_DIR + File.separator + USER_DATA_DIR;
            File f = new File(dir);
            try {
                FileUtil.mkdirs(f);
            } catch (FileUtil.CreateDirectoryException e) {
                e.printStackTrace();
                dir = "";
            }
        }
        return dir;
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount makes every external getter return "" (or
     * null for debuggingFile).
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Checks read permission on the storage root without looking at the mount state, so it can
     * disagree with isExternalStorageAvailable.
     */
    public static boolean isExternalStorageCanRead() {
        return Environment.getExternalStorageDirectory().canRead();
    }

    public static boolean isExternalStorageCanWrite() {
        return Environment.getExternalStorageDirectory().canWrite();
    }
}

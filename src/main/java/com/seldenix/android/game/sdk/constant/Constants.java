/*
 * Shared SDK constants. ROOT_DIR joins PLATFORM_NAME and a subfolder with the platform separator,
 * giving "XSDK/AndroidGameSDK" on Android, and 17 is the value named as the permission request
 * code.
 */
package com.seldenix.android.game.sdk.constant;

import java.io.File;

public class Constants {
    public static final String PLATFORM_NAME = "XSDK";
    public static final String ROOT_DIR = PLATFORM_NAME + File.separator + "AndroidGameSDK";
    public static final String APK_SUFFIX = ".apk";
    public static final String LIBS_FOLDER_NAME = "libs";

    public static final int PERMISSION_REQUEST_CODE = 17;

    public static final String MANDATORY = "ON";
    public static final String OPTIOANAL = "OFF";

}

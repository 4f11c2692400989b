/*
 * Reads text files from the app's assets. getConfigure first checks that the file can be opened,
 * then reads it line by line and joins the lines with no separator, returning null when the file
 * is missing or reading fails. isAssetFileExists tests for the file by opening and closing it.
 */
package com.seldenix.android.game.sdk.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.seldenix.android.game.base.annotation.KeepIt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <h1>assets 文件读取工具</h1>
 * <P>
 * 内容：读取 assets 文件
 * </P>
 */

public class AssetHelper {
    @KeepIt
    public static String getConfigure(Context context, String filename) {
        String configureJson = null;
        if (!isAssetFileExists(context, filename)) {
            return configureJson;
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        AssetManager asset = context.getAssets();
        try {
            isr = new InputStreamReader(asset.open(filename));
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line breaks, so a file with lines a and b comes back as ab.
            while (!((line = br.readLine()) == null)) {
                sb.append(line);
            }
            // Set only after the whole file is read, so an exception mid-read leaves the result
            // null rather than partial.
            configureJson = sb.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return configureJson;
    }

    public static boolean isAssetFileExists(Context context, String filename) {
        boolean exist;
        AssetManager asset = context.getAssets();
        InputStream input = null;
        try {
            // Any IOException from open, including a missing file, is reported as the file not
            // existing.
            input = asset.open(filename);
            exist = (input != null);
            input.close();
        } catch (IOException ignored) {
            exist = false;
        }
        return exist;
    }

}

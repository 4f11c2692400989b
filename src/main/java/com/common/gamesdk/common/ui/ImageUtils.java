/*
 * Bitmap helpers for downloading over HTTP, saving to and loading from the app's external cache
 * directory, shrinking to a target size, Base64 conversion and readable byte sizes. compressToSize
 * runs scaleBitmap and bitmapToBytes in a loop and measures size by encoding to PNG. Most methods
 * print the exception and return null instead of throwing.
 */
package com.common.gamesdk.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.seldenix.android.game.state.AppContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 图片处理
 */
public final class ImageUtils {

    /**
     * 从网路下载图片
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bit = null;
        try {
            // A null URL returns null before any connection is opened.
            if (url == null)
                return bit;

            URL p_url = new URL(url);
            HttpURLConnection p_httpUrl = (HttpURLConnection) p_url.openConnection();
            p_httpUrl.setDoInput(true);
            p_httpUrl.setReadTimeout(5000);
            p_httpUrl.setRequestMethod("GET");
            // Any status other than 200, redirects included, leaves the result null, but the
            // connection is still disconnected.
            if (200 == p_httpUrl.getResponseCode()) {
                InputStream is = p_httpUrl.getInputStream();
                bit = BitmapFactory.decodeStream(is);
                is.close();
            }
            p_httpUrl.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bit;
    }

    /**
     * 存储图片
     */
    private static String saveBitmap(Bitmap bit, String imgName) {
        String fileName = null;
        BufferedOutputStream bos = null;
        try {
            Context context = AppContext.getInstance().getContext();
            // getExternalCacheDir returns null when external storage is unavailable; the resulting
            // exception is caught and the method returns null.
            File file = context.getExternalCacheDir();
            File picFile = new File(file.getPath(), imgName);
            // FileOutputStream overwrites an existing file of the same name.
            bos = new BufferedOutputStream(new FileOutputStream(picFile));

            // Only the .png and .jpg suffixes are encoded; quality 100 only matters for JPEG,
            // since PNG is lossless. Any failure, another suffix included, returns null; another
            // suffix leaves no file behind.
            if (imgName.endsWith(".png")) {
                bit.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else if (imgName.endsWith(".jpg")) {
                bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } else {
                bos.close();
                picFile.delete();
                throw new IOException("unsupported image type: " + imgName);
            }

            bos.flush();
            bos.close();
            // The path is set only after encoding and closing succeed, so any failure returns
            // null.
            fileName = picFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }

    /**
     * 读取存储图片
     */
    private static Bitmap loadBitmap(String imgName) {
        Bitmap bit = null;
        Context context = AppContext.getInstance().getContext();
        File file = context.getExternalCacheDir();
        // Reads from the same directory saveBitmap writes to, so a name saved there can be loaded
        // back by passing the same imgName.
        File picFile = new File(file.getPath(), imgName);
        InputStream is = null;
        try {
            is = new FileInputStream(picFile);
            // A missing file throws FileNotFoundException, which is caught, and the method returns
            // null; data that is not an image makes decodeStream return null.
            bit = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bit;
    }

    /**
     * 根据大小压缩图片
     *
     * @param imgSize 单位为KB
     */
    private static Bitmap compressToSize(Bitmap oriBitmap, double imgSize) {
        Bitmap finalBitmap = null;
        if ((null == oriBitmap) || oriBitmap.isRecycled())
            return null;

        finalBitmap = oriBitmap;
        // The division is on ints before widening, so the size is rounded down to whole KB; for
        // example, 1500 bytes counts as 1.
        double oriSize = bitmapToBytes(finalBitmap).length / 1024;
        while (oriSize > imgSize) {
            // Dividing each side by the square root of the ratio shrinks the area by the ratio.
            // For a 400 KB image and a 100 KB target, the scale is 4 and both sides are halved.
            // PNG size does not track area exactly, so the loop measures again and repeats until
            // the size is at or under the target.
            double scale = oriSize / imgSize;
            double width = finalBitmap.getWidth() / Math.sqrt(scale);
            double height = finalBitmap.getHeight() / Math.sqrt(scale);

            finalBitmap = scaleBitmap(finalBitmap, width, height);
            oriSize = bitmapToBytes(finalBitmap).length / 1024;
        }

        return finalBitmap;
    }

    /**
     * 缩放图片
     */
    private static Bitmap scaleBitmap(Bitmap oriBitmap, double width, double height) {
        Bitmap finalBitmap = null;
        if ((null == oriBitmap) || oriBitmap.isRecycled())
            return null;

        if ((width <= 0) || (height <= 0))
            return null;

        int widthOri = oriBitmap.getWidth();
        int heightOri = oriBitmap.getHeight();

        // For example, a target of 100 for a 200-pixel side gives 0.5. The true filter flag in
        // createBitmap smooths the scaled pixels.
        float scaleWidth = (float) width / (float) widthOri;
        float scaleHeight = (float) height / (float) heightOri;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        finalBitmap = Bitmap.createBitmap(oriBitmap, 0, 0, widthOri, heightOri, matrix,
                true);

        return finalBitmap;
    }

    /**
     * Bitmap转byte[]
     */
    private static byte[] bitmapToBytes(Bitmap bit) {
        byte[] bytes = null;
        if ((null == bit) || bit.isRecycled())
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the byte count is the PNG size.
        bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }

        return bytes;
    }

    /**
     * Bitmap转String,用于传输
     */
    private static String bitmapToBase64(Bitmap bit) {
        String result = null;
        if (null == bit)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks in the output; base64ToBitmap decodes with the same
        // flag, which accepts them.
        result = Base64.encodeToString(bytes, Base64.DEFAULT);

        try {
            baos.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * string转Bitmap
     */
    private static Bitmap base64ToBitmap(String base64) {
        Bitmap bit = null;
        try {
            // Malformed Base64 throws an exception that is caught, giving null; data that is not
            // an image makes decodeByteArray return null.
            byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            bit = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
        }
        return bit;
    }

    /**
     * 友好显示文件大小
     *
     * @param fileSize    单位byte
     */
    private static String formatFileSize(long fileSize) {
        String result = "0";
        // Zero and negative sizes both return "0" with no unit.
        if(fileSize <= 0)
            return result;

        String[] temp = {"B","KB","MB","GB","TB"};
        // The index is the whole number of 1024 steps in fileSize. For 1536 bytes, log base 1024
        // is about 1.06, so the index is 1 and the result is "1.5 KB". The pattern keeps at most
        // one decimal and groups thousands.
        int index = (int) (Math.log10(fileSize) / Math.log10(1024));
        DecimalFormat format = new DecimalFormat("#,##0.#");
        result = format.format(fileSize / Math.pow(1024, index)) + " " + temp[index];

        return result;
    }

}

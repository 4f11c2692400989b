/*
 * Shows short toasts and skips null or empty text. Both methods work the same way and neither
 * posts to the main thread, so they must be called from a thread with a Looper; otherwise
 * Toast.makeText throws.
 */
package com.common.gamesdk.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast类
 */
public final class ToastUtils {

    private static Toast p_toast;

    /**
     * 弹出toast
     */
    public static void showToast(Context context, String content) {
        if(!TextUtils.isEmpty(content)) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    private static void showToastSafely(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }
}

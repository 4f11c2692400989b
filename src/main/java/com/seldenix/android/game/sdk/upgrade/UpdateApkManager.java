/*
 * Holds the settings for one APK download in a process-wide singleton and starts DownloadService.
 * Callers first call getInstance(Context), which stores the context and creates the instance, then
 * chain the setters and call download. DownloadService later reads the same values through the
 * no-arg getInstance. download checks the URL and name and falls back to the external cache
 * directory as downloadPath. When a different path lacks storage permission, it opens
 * PermissionActivity instead of starting the service.
 */
package com.seldenix.android.game.sdk.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.sdk.constant.Constants;
import com.seldenix.android.game.sdk.permissions.PermissionsDispatcherHelper;
import com.seldenix.android.game.sdk.ui.PermissionActivity;

/**
 * 用法: UpdateApkManager.getInstance(context).setApkUrl(...).setApkName(...).download();
 * 1、创建一个Service，用于下载apk
 * 2、当下载完毕后自动跳到安装界面
 */
public class UpdateApkManager {

    private static final String TAG = "UpdateApkManager";

    private static volatile UpdateApkManager INSTANCE; // 单例对象
    /**
     * Static and overwritten by every getInstance(Context) call, so download uses the context of
     * the last caller.
     */
    private static Context context; // 上下文
    private String apkUrl = ""; // apk下载链接地址
    private String apkName = ""; // 下载后保存的名称
    private String apkVersionName = ""; // apk版本名称
    private String apkSize = ""; // apk大小
    private String downloadPath; // apk下载路径
    private String authorities = "";

    /**
     * 获取单例
     *
     * @return UpdateApkManager实体类
     */
    public static UpdateApkManager getInstance() {
        // Throws until getInstance(Context) has created the instance.
        if (INSTANCE == null) {
            throw new RuntimeException("请先调用 getInstance(Context context) !");
        } else {
            return INSTANCE;
        }
    }

    /**
     * 获取单例
     *
     * @return UpdateApkManager实体类
     */
    public static UpdateApkManager getInstance(Context mContext) {
        // The context is replaced even when the instance already exists. Creation uses
        // double-checked locking on the volatile field, so concurrent first calls build only one
        // instance.
        context = mContext;
        if (INSTANCE == null) {
            synchronized (UpdateApkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdateApkManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 校验传入参数是否合法
     *
     * @return true:参数合法，false:参数不合法
     */
    private boolean checkParams() {
        // An empty URL, an empty name, or a name not ending in Constants.APK_SUFFIX (for example
        // "game.zip") makes download log an error and return without starting anything.
        if (TextUtils.isEmpty(apkUrl)) {
            Log.e(TAG, "apkUrl can not be empty!");
            return false;
        }

        if (TextUtils.isEmpty(apkName)) {
            Log.e(TAG, "apkName can not be empty!");
            return false;
        }

        if (!apkName.endsWith(Constants.APK_SUFFIX)) {
            Log.e(TAG, "apkName must endsWith .apk!");
            return false;
        }

        // downloadPath is only filled while it is still unset, so the first passing check fixes it
        // for the life of the singleton.
        if (TextUtils.isEmpty(downloadPath)) {
            // 默认使用外部存储中APP关联的缓存目录（app卸载后会被一同删除）
            downloadPath = context.getExternalCacheDir().getPath();
        }
        return true;
    }

    /**
     * 开始下载
     */
    public void download() {

        if (!checkParams()) {
            return;
        }

        // 如果下载目录不是默认缓存目录，需要存储权限
        if (!downloadPath.equals(context.getExternalCacheDir().getPath())) {
            if (!PermissionsDispatcherHelper.checkStoragePermission(context)) {
                Intent intent = new Intent(context, PermissionActivity.class);
                // When permission is missing, this call ends without starting the service, so
                // download has to be called again.
                context.startActivity(intent);
                return;
            }
        }

        // 启动服务
        Intent serviceIntent = new Intent(context, DownloadService.class);
        // The service reads its values from this singleton rather than from the intent, so the
        // setters must be called before download.
        context.startService(serviceIntent);
    }

    public void cancel() {

    }

    /*******************************************************
     * **********************链式调用*********************
     *******************************************************/
    /**
     * 设置apk文件下载地址
     *
     * @param apkUrl (里面要求是http地址链接下载)
     * @return INSTANCE 链接
     */
    public UpdateApkManager setApkUrl(String apkUrl) {
        // The setters store values as given; validation happens only in checkParams during
        // download.
        this.apkUrl = apkUrl;
        return this;
    }

    /**
     * 设置apk版本名称
     *
     * @param apkVersionName apk版本号名称
     * @return INSTANCE 链接
     */
    public UpdateApkManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    /**
     * 设置下载后保存的名称
     *
     * @param apkName 下载后保存的名称（须以.apk结尾）
     * @return INSTANCE链接
     */
    public UpdateApkManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    /**
     * 设置apk大小
     *
     * @param apkSize apk大小
     * @return INSTANCE 链接
     */
    public UpdateApkManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    /*******************************************************
     * **************************获取******************************
     *******************************************************/
    public String getApkUrl() {
        return apkUrl;
    }

    public String getApkVersionName() {
        return apkVersionName;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkSize() {
        return apkSize;
    }
}

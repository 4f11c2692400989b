/*
 * Runs the APK download for the upgrade flow through the system DownloadManager and installs the
 * result. onStartCommand calls initDownManager, which reads the URL, name and version from the
 * UpdateApkManager singleton. It then enqueues an http request into the app's external Downloads
 * directory and registers two receivers once. On a completion broadcast, DownloadReceiver queries
 * the task: success launches the installer and stops the service, while failure sends an internal
 * broadcast that DownloadFailedReceiver turns into another initDownManager call.
 * getInstance(Context) must have run before the service starts, since the no-arg getInstance
 * throws otherwise.
 */
package com.seldenix.android.game.sdk.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.util.ApkUtil;
import com.seldenix.android.game.util.ToastUtil;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    private String mApkUrl; // apk链接（download-manager 需要此链接做下载）
    /**
     * Id of the latest enqueued download, overwritten on each retry.
     */
    private long mTaskId;   // 任务id
    private String mNotificationTitle; // 通知标题
    private String mNotificationDesc;  // 通知描述

    DownloadManager mManager; // 下载管理器
    DownloadReceiver mReceiver; // 自定义广播接收器,用来接收下载完成的通知
    DownloadFailedReceiver mFailedReceiver; // 下载失败再次下载的广播接收器

    /**
     * 初始化下载管理器，并开启下载任务
     */
    private void initDownManager() {
        mApkUrl = UpdateApkManager.getInstance().getApkUrl();
        String apkName = UpdateApkManager.getInstance().getApkName();
        // Title and description come from the same name. For example, "game.apk" at version "1.2"
        // gives the description "game.apk_1.2下载".
        mNotificationTitle = apkName + "下载";
        mNotificationDesc = UpdateApkManager.getInstance().getApkName() + "_"
                + UpdateApkManager.getInstance().getApkVersionName() + "下载";
        // 初始化下载管理器
        mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // 只处理http链接
        if (mApkUrl.startsWith("http")) {
            //设置下载的路径
            Uri uri = Uri.parse(mApkUrl);
            //创建请求对象
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //允许移动网络和WiFi下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            //设置在通知栏是否显示下载通知(下载进度),
            // VISIBILITY_VISIBLE : 总是显示,直到下载完成
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED : 下载中和下载完成后都显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //设置通知标题
            request.setTitle(mNotificationTitle);
            //描述
            request.setDescription(mNotificationDesc);
            //设置类型为.apk
            request.setMimeType("application/vnd.android.package-archive");

            // 设置下载文件可在系统共享下载界面中查看, 可被系统扫描
            request.setVisibleInDownloadsUi(true);
            //设置为系统的下载路径 并且指定文件名称
            //此方法为保存在外部存储卡的APP关联目录中,也就是说当你程序卸载后这个apk就会被删除了
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, apkName);

            // Filter for the system's download-complete broadcast, which carries the finished task
            // id in EXTRA_DOWNLOAD_ID.
            IntentFilter filter = new IntentFilter();
            //action :下载完成
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            //注册广播接收者,监听下载状态和下载失败 (只注册一次, 重新下载时沿用)
            if (mReceiver == null) {
                mReceiver = new DownloadReceiver();
                registerReceiver(mReceiver, filter);
                mFailedReceiver = new DownloadFailedReceiver();
                registerReceiver(mFailedReceiver, new IntentFilter(DownloadFailedReceiver.tag));
            }
            //enqueue 开始下载
            mTaskId = mManager.enqueue(request);

            ToastUtil.getInstance().show(this, "正在后台下载...");
        } else {
            // A URL that does not start with "http" only shows a toast: nothing is enqueued, no
            // receiver is registered and the service keeps running.
            ToastUtil.getInstance().show(this, "下载url错误->" + mApkUrl);
        }
    }


    /**
     * 查询下载状态,如果下载成功,弹出安装界面!
     * 此方法在 DownloadReceiver里面被调用!
     *
     * @param context  上下文
     * @param taskId   任务id
     */
    private void queryFileUri(Context context, long taskId) {

        // The cursor is filtered to the single task id; an id that matches nothing yields an empty
        // cursor, and nothing happens.
        DownloadManager downManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(taskId);

        if (downManager == null)
            return;

        //游标
        Cursor c = downManager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                //获得下载进度状态
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Only the successful and failed states take action; the paused, pending and
                // running states are just logged.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        Log.d(TAG, "STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        Log.d(TAG, "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        Log.d(TAG, "STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.d(TAG, "STATUS_SUCCESSFUL");

                        //下载文件的路径
                        String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // The local URI points into the external Downloads directory chosen in
                        // initDownManager. Installing is left to ApkUtil, and stopSelf then leads
                        // to onDestroy, which unregisters both receivers.
                        ApkUtil.installApk(context, Uri.parse(localUri));
                        //停止掉服务
                        stopSelf();

                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.d(TAG, "STATUS_FAILED");

                        // Retry path: the broadcast below reaches DownloadFailedReceiver, which
                        // enqueues a fresh request. No count is kept, so every failure starts
                        // another attempt.
                        ToastUtil.getInstance().show(context, "下载失败，开始重新下载...");

                        //如果失败,那么直接发送内部广播,重新启动下载
                        context.sendBroadcast(new Intent(DownloadFailedReceiver.tag));
                        break;
                }
                //释放游标
                c.close();
            }
        }
    }

    // 下载失败再次下载的广播接收器
    class DownloadFailedReceiver extends BroadcastReceiver {
        //定义标识
        public static final String tag = "DownloadFailedReceiver";

        /**
         * Re-reads the current settings from UpdateApkManager and enqueues again; mReceiver is
         * already set, so no receiver is registered twice.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "开始重新下载");
            initDownManager();
        }
    }

    // 用于接收下载完成广播的接收器
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without extras is dropped; a missing id becomes -1, which matches no
            // task in the query.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            long completedId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //判断广播的Action
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    || TextUtils.equals(intent.getAction(), DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                queryFileUri(context, completedId);
            }
        }
    }

    // 绑定
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from the system restarting the sticky service; the service then
        // returns without starting a new download.
        if (null == intent) {
            return Service.START_STICKY;
        }

        // 初始化下载管理器
        initDownManager();

        // Every start command with an intent enqueues a new download, so calling download twice
        // queues two tasks.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // 停止监听广播
        if (mReceiver != null) {
            // Both receivers are registered together, so a non-null mReceiver stands for both.
            unregisterReceiver(mReceiver);
            unregisterReceiver(mFailedReceiver);
        }
        super.onDestroy();
    }
}

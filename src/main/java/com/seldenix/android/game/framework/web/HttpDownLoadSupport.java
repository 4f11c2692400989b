/*
 * Downloads a URL into a local file asynchronously through one shared OkHttp client, which has a
 * RetryInterceptor built with 2 and 30-second connect and read timeouts. get() lazily creates the
 * single instance. download enqueues the request, and OkHttp runs the callback on its own worker
 * thread, so every OnDownloadListener method is called off the UI thread. The response path checks
 * the Cache-Control header, creates saveDir, and streams the body into filename in 2 KB chunks. It
 * reports a percentage after each chunk, then success or failure.
 */
package com.seldenix.android.game.framework.web;

import android.util.Log;

import com.seldenix.android.game.framework.util.RetryInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownLoadSupport {

    private static final String TAG = HttpDownLoadSupport.class.getSimpleName();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor
            (new RetryInterceptor(2)).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static HttpDownLoadSupport downloadUtil;

    public static HttpDownLoadSupport get() {
        if (downloadUtil == null) {
            downloadUtil = new HttpDownLoadSupport();
        }
        return downloadUtil;
    }

    /**
     * 获取URL中最后一个"/"之后的文件名
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 创建下载目录，创建失败时尝试创建同名文件
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs also returns false when the directory already exists; createNewFile then returns
        // false without throwing, so an existing directory passes through unchanged.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * 下载
     */
    public void download(final String url, final String saveDir, final String filename, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response whose Cache-Control has no max-age reports -1; it is closed and
                // reported as a cancel, and nothing is written.
                if (response.cacheControl().maxAgeSeconds() == -1) {
                    response.close();
                    listener.onDownloadingCancel();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // Example: with total 10000, the first 2048-byte chunk reports
                    // (int)(2048*100.0/10000) = 20.
                    long total = response.body().contentLength();
                    // filename is opened as given, not resolved against saveDir.
                    File file = new File(filename);

                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) (sum * 100.0f / total);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // Flushed before onDownloadSuccess, so the listener sees every byte in the
                    // file.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(response);
                } catch (IOException e) {
                    // A read or write failure reports onDownloadFailed, and any bytes already
                    // written stay in the file.
                    listener.onDownloadFailed();
                } finally {
                    // Close errors are only logged; the listener has already been told the outcome
                    // by this point.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Implementations are called on OkHttp's callback thread. onDownloadSuccess receives a
     * response whose body has already been read to the end.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(Response response);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();

        /*
         * 下载取消
         */
        void onDownloadingCancel();
    }
}

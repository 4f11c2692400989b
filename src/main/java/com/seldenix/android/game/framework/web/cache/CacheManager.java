/*
 * Caches web resources on disk and answers requests from that cache with X5 WebResourceResponse
 * objects. load looks for a file named after the entry in the webcache folder. If the file is
 * missing, load puts the URL in a static queue map shared by all instances, and downloadAndStore
 * fetches it into a .temp file, renames it on success and writes the response's Cache-Control
 * max-age as text to a .meta file in the webcachemeta folder. The cancel, failure and success
 * callbacks each remove the URL from the queue. A later load serves the file only while its age
 * fits both the stored max-age and the caller's limit; otherwise it deletes the file.
 */
package com.seldenix.android.game.framework.web.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.seldenix.android.game.framework.web.HttpDownLoadSupport;
import com.seldenix.android.game.h5.ApplicationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

import org.apache.http.util.EncodingUtils;

public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String URL_CACHE_WEB_CACHE = "webcache";
    private static final String URL_CACHE_WEB_CACHE_META = "webcachemeta";

    protected Context mContext = null;
    protected File mWebCacheDir = null;
    protected File mWebCacheMetaDir = null;
    /**
     * Static, so every CacheManager shares it; the key marks a URL whose download is under way,
     * and the Boolean value is never read.
     */
    private static final LinkedHashMap<String, Boolean> mQueueMap = new LinkedHashMap<String, Boolean>();

    public CacheManager(Context context) {
        mContext = context;
        createFolders(null);
    }

    public CacheManager(Context context, File cacheDir) {
        mContext = context;
        createFolders(cacheDir);
    }

    /**
     * mkdir creates only the last folder level and its result is ignored, so a missing parent
     * leaves the folder absent and later file writes fail inside their try blocks.
     */
    private void createFolder(File folder) {
        if (null != folder) {
            if (!folder.exists()) {
                folder.mkdir();
            }
        }
    }

    /**
     * A null cacheDir falls back to getCacheDir, which needs ApplicationHelper to already hold the
     * Application.
     */
    private void createFolders(File cacheDir) {
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        mWebCacheDir = new File(cacheDir.getAbsolutePath() + File.separator + URL_CACHE_WEB_CACHE);
        mWebCacheMetaDir = new File(cacheDir.getAbsolutePath() + File.separator + URL_CACHE_WEB_CACHE_META);

        createFolder(mWebCacheDir);
        createFolder(mWebCacheMetaDir);
    }


    /**
     * The download goes to fileName + ".temp", so load, which only checks the final name, never
     * serves a partly written file.
     */
    private void downloadAndStore(final String url, final CacheEntry entry) {
        try {
            final String tempCacheFileName = mWebCacheDir.getPath() + File.separator + entry.getFileName() + ".temp";
            HttpDownLoadSupport.get().download(url, mWebCacheDir.getPath() + File.separator,
                    tempCacheFileName, new HttpDownLoadSupport.OnDownloadListener() {
                        @Override
                        public void onDownloadingCancel() {
                            try {
                                // Removing the key lets the next load for this URL start a new
                                // download.
                                if (mQueueMap != null) mQueueMap.remove(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDownloadSuccess(Response response) {
                            try {
                                if (mQueueMap != null) mQueueMap.remove(url);

                                File from = new File(tempCacheFileName);
                                File to = new File(tempCacheFileName.replace(".temp", ""));
                                // A failed rename is only logged; the meta file is still written,
                                // but load finds no final file and downloads again.
                                if (!from.renameTo(to)) {
                                    Log.w(TAG, "#* WW: rename file failed, " + tempCacheFileName);
                                }

                                if (ApplicationHelper.getInstance().isDebugging())
                                    Log.i(TAG, "#* II: writeWebInfo url: " + url
                                        + " maxAgeSeconds: " + response.cacheControl().maxAgeSeconds());

                                // OkHttp's maxAgeSeconds is -1 when the header has no max-age, so
                                // "-1" is stored; for example, with an age of 5 seconds the test 5
                                // <= -1 fails and load deletes the file. If reading the header
                                // throws, "0" is stored, which load also treats as stale.
                                try {
                                    writeWebCacheMeta("" + response.cacheControl().maxAgeSeconds(), entry);
                                } catch (Exception e) {
                                    writeWebCacheMeta("0", entry);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            try {
                                if (mQueueMap != null) mQueueMap.remove(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the app's external cache folder when storage is mounted or not removable and the
     * folder is readable and writable; otherwise, or on any exception, it uses the internal cache
     * folder.
     */
    private static File getCacheDir() {
        try {
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File externalCacheDir = ApplicationHelper.getInstance().getApplication().getExternalCacheDir();
                if (externalCacheDir != null && externalCacheDir.canRead()
                        && externalCacheDir.canWrite()) {
                    return externalCacheDir;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ApplicationHelper.getInstance().getApplication().getCacheDir();
    }

    private String getWebCacheMetaFileName(CacheEntry cacheEntry) {
        // Data file and meta file are paired only by fileName, not by URL, so two URLs given the
        // same fileName share one entry.
        return mWebCacheMetaDir.getPath() + File.separator + cacheEntry.getFileName() + ".meta";
    }

    private boolean isReadFromCache(String url) {
        return true;
    }

    /**
     * read web cache meta data
     * @param cacheEntry
     * @return long, seconds, max-age
     */
    private long readWebCacheMeta(CacheEntry cacheEntry) {
        // Returns 0 when the meta file is missing, empty or not a number; load treats 0 as stale.
        long maxAgeSeconds = 0;
        String settingInfo = "";

        File metaFile = new File(getWebCacheMetaFileName(cacheEntry));
        if (!metaFile.exists()) {
            return maxAgeSeconds;
        }

        try {
            FileInputStream in = new FileInputStream(metaFile);
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);

            settingInfo = EncodingUtils.getString(buffer, "UTF-8");

            in.close();

            maxAgeSeconds = Long.parseLong(settingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxAgeSeconds;
    }

    /**
     * Stores the max-age as decimal text, the same form readWebCacheMeta parses back with
     * Long.parseLong.
     */
    private void writeWebCacheMeta(String info, CacheEntry cacheEntry) {
        File saveName = new File(getWebCacheMetaFileName(cacheEntry));
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(saveName);
            out.write(info.getBytes(), 0, info.length());
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null whenever the caller should load the resource normally: on a miss, while a
     * download is queued, on a stale file or on any exception.
     */
    public WebResourceResponse load(String url, String fileName,
                                          String mimeType, String encoding, long maxAgeLimitSeconds) {
        WebResourceResponse ret = null;

        try {
            CacheEntry cacheEntry = new CacheEntry(url, fileName, mimeType, encoding, maxAgeLimitSeconds);

            File cacheFile = new File(mWebCacheDir.getPath() + File.separator + cacheEntry.getFileName());
            if (!cacheFile.exists()) {
                // Only the first load for a URL starts a download; repeat calls return null until
                // a callback clears the key.
                if (!mQueueMap.containsKey(url)) {
                    mQueueMap.put(url, new Boolean(true));
                    downloadAndStore(url, cacheEntry);
                }

                return null;
            }

            // A file that exists while its URL is still queued is not served.
            if (mQueueMap.containsKey(url)) {
                return null;
            }

            long lastModify = cacheFile.lastModified();
            long now = System.currentTimeMillis();
            // Integer division truncates; a file 1999 ms old counts as 1 second.
            long deltaSeconds = (now - lastModify) / 1000;

            long maxAgeSeconds = readWebCacheMeta(cacheEntry);
            long maxAgeSecondsFromEntry = cacheEntry.getMaxAgeSeconds();

            // Fresh only when the age is within both the stored max-age and getMaxAgeSeconds(), and
            // the stored max-age is not 0.
            if (deltaSeconds <= maxAgeSeconds && deltaSeconds <= maxAgeSecondsFromEntry && maxAgeSeconds != 0) {
                ret = new WebResourceResponse(cacheEntry.getMimeType(),
                        cacheEntry.getEncoding(), new FileInputStream(cacheFile));

                // Allows pages from any origin to read the cached response.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Access-Control-Allow-Origin", "*");
                ret.setResponseHeaders(map);
            } else {
                // Only the data file is deleted; the old meta file stays until the next successful
                // download overwrites it.
                cacheFile.delete();
                return null;
            }
        } catch (Exception ex) {
            ret = null;
        }

        return ret;
    }
}

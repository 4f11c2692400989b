/*
 * Holds the request data for one cached web resource: its URL, its file name in the cache folders,
 * and the MIME type and encoding used to build the response.
 */
package com.seldenix.android.game.framework.web.cache;

public class CacheEntry {
    public String mFileName;
    public String mMimeType;
    public String mUrl;
    public String mEncoding;
    /**
     * Caller-set limit in seconds; load serves a cached file only if its age is also within this
     * limit.
     */
    public long mMaxAgeSeconds;

    public CacheEntry(String url, String fileName,
                      String mimeType, String encoding, long maxAgeSeconds) {
        mUrl = url;
        mFileName = fileName;
        mMimeType = mimeType;
        mEncoding = encoding;
        mMaxAgeSeconds = maxAgeSeconds;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getMaxAgeSeconds() {
        return mMaxAgeSeconds;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getUrl() {
        return mUrl;
    }
}

/*
 * Runs one HTTP request, built with RequestBuilder, on a shared daemon thread pool. perform()
 * merges the common ids with the caller's params into one encoded query, sends it, and reads the
 * reply. parse() then reduces the status and body to an Answer. execute() posts that Answer to the
 * main looper, where it becomes exactly one callback call. Every failure path, whether a thrown
 * exception, an error status or a bad envelope, ends as onFailure; none of them is thrown to the
 * caller.
 */
package com.common.gamesdk.common.utils_base.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.gamesdk.common.base.config.UtilsConfig;
import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.common.gamesdk.common.utils_base.net.impl.bean.ResponseResult;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.QueryStringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One HTTP call to the SDK backend. execute() returns at once: the request runs on a worker
 * thread and the answer is posted to the main looper. Every request carries app_id, game_id and
 * channel_id from SdkCache besides its own params: GET puts them in the query
 * string, POST in a form body. The reply is the envelope {"code","message","data"}: code 0 (or
 * 200) gives onSuccess(data), any other code onFailure(code, message); an HTTP error status gives
 * onFailure(status, ...), a failed or unreadable call onFailure(-1, ...).
 */
public final class RequestClient {

    private static final String TAG = "RequestClient";
    /**
     * The same limit applies separately to connecting and to each read, so a slow reply can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * The TypeToken keeps the generic type, so Gson leaves "data" as a raw JsonElement whatever
     * its JSON shape.
     */
    private static final Type ENVELOPE = new TypeToken<ResponseResult<JsonElement>>() {
    }.getType();

    /**
     * Threads are created on demand and idle ones are reused. Daemon threads do not keep the
     * process alive while a request is still running.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sdk-request");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final ResponseCallback callback;

    private RequestClient(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.callback = builder.callback;
    }

    /**
     * Can be called from any thread, because the Handler is bound to the main looper and not to
     * the caller's thread. Each call sends a new request, and there is no way to cancel one.
     */
    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Answer answer = perform();
                // A null callback still sends the request; the answer is just dropped.
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.success) {
                            callback.onSuccess(answer.data);
                        } else {
                            callback.onFailure(answer.code, answer.message);
                        }
                    }
                });
            }
        });
    }

    private Answer perform() {
        // The common ids go in first, so a caller param with the same key, such as app_id,
        // replaces the common value while keeping its earlier position in the query.
        Map<String, String> all = new LinkedHashMap<String, String>();
        putCommonParams(all);
        if (params != null) {
            all.putAll(params);
        }
        // The query is built once and used as the URL suffix for GET or as the form body for any
        // other method.
        String query = QueryStringUtils.buildEncodedQuery(new StringBuilder(), all);
        boolean isGet = "GET".equalsIgnoreCase(method);
        HttpURLConnection connection = null;
        try {
            String target = url;
            if (isGet && !query.isEmpty()) {
                // Example: with url "/a?x=1" the merged query is added after "&". With url "/a" it
                // is added after "?".
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null method fails the GET test and then throws inside toUpperCase. That is caught
            // below and becomes onFailure(-1, ...).
            connection.setRequestMethod(isGet ? "GET" : method.toUpperCase());
            if (!TextUtils.isEmpty(UtilsConfig.getUA())) {
                connection.setRequestProperty("User-Agent", UtilsConfig.getUA());
            }
            if (!isGet) {
                // The fixed length is the UTF-8 byte count, not the character count, so it matches
                // exactly what is written below.
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which can be null. A
            // null stream is treated as an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            LogUtils.debug_d(TAG, method + " " + url + " -> " + status + " " + text);
            return parse(status, text);
        } catch (IOException | RuntimeException e) {
            LogUtils.debug_e(TAG, method + " " + url + " failed: " + e);
            return Answer.failure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The HTTP status is checked before the envelope. A non-2xx reply fails with that status and
     * with the envelope's message, or with the raw text if there is no envelope. Empty or non-JSON
     * text on a 2xx reply fails with -1. An envelope whose code is not 0 or 200 fails with that
     * code. ResponseResult defaults code to -1, so an envelope with no "code" field also fails.
     */
    private static Answer parse(int status, String text) {
        ResponseResult<JsonElement> result = null;
        try {
            result = new Gson().fromJson(text, ENVELOPE);
        } catch (RuntimeException e) {
            // not an envelope: handled below
        }
        if (status < 200 || status >= 300) {
            String message = result != null && result.getMessage() != null ? result.getMessage() : text;
            return Answer.failure(status, message);
        }
        if (result == null) {
            return Answer.failure(-1, "invalid response: " + text);
        }
        if (result.getCode() != 0 && result.getCode() != 200) {
            return Answer.failure(result.getCode(), result.getMessage());
        }
        JsonElement data = result.getData();
        String value;
        // Examples: missing data gives the text "null"; data "abc" gives abc without quotes; data
        // {"a":1} or 5 gives its JSON text.
        if (data == null) {
            value = "null";
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            value = data.getAsString();
        } else {
            value = data.toString();
        }
        return Answer.success(value);
    }

    /**
     * Only null cache values are left out. An empty string is still sent as a key with an empty
     * value.
     */
    private static void putCommonParams(Map<String, String> into) {
        SdkCache cache = SdkCache.getInstance();
        putIfSet(into, "app_id", cache.getAppId());
        putIfSet(into, "game_id", cache.getGameId());
        putIfSet(into, "channel_id", cache.getChannelId());
    }

    private static void putIfSet(Map<String, String> into, String key, String value) {
        if (value != null) {
            into.put(key, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read() returns -1 at end of stream. The body is always decoded as UTF-8
            // below, whatever charset the reply declares.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * An immutable result handed from the worker thread to the main looper. On success, code is 0
     * and message is null; on failure, data is null.
     */
    private static final class Answer {
        final boolean success;
        final int code;
        final String message;
        final String data;

        private Answer(boolean success, int code, String message, String data) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.data = data;
        }

        static Answer success(String data) {
            return new Answer(true, 0, null, data);
        }

        static Answer failure(int code, String message) {
            return new Answer(false, code, message, null);
        }
    }

    /**
     * Collects a request: url, method ("GET" or "POST"; POST when unset), params and callback.
     */
    public static class RequestBuilder {
        private String url;
        /**
         * With no method() call the request is sent as POST.
         */
        private String method = "POST";
        private Map<String, String> params;
        private ResponseCallback callback;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * The map is kept by reference and only read when the request runs on the worker, so
         * changes the caller makes before then are sent.
         */
        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestClient build() {
            return new RequestClient(this);
        }
    }
}

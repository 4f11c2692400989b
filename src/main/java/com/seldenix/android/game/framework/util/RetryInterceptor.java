/*
 * Wraps one okhttp call in a loop that repeats the same request. With maxRetry 2 there are at most
 * three attempts, and a third failure returns that unsuccessful response or rethrows that
 * IOException. A maxRetry of 0 or less gives a single attempt.
 */
package com.seldenix.android.game.framework.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp interceptor: sends the request again, up to maxRetry more times, while the call fails
 * with an IOException or the response is not successful. The last outcome is handed back.
 */
public class RetryInterceptor implements Interceptor {

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retry = 0;
        while (true) {
            Response response = null;
            try {
                response = chain.proceed(request);
                if (response.isSuccessful() || retry >= maxRetry) {
                    return response;
                }
            } catch (IOException e) {
                if (retry >= maxRetry) {
                    throw e;
                }
            }
            // The failed response is closed before the next attempt so its connection and body are
            // released; an IOException leaves nothing to close.
            if (response != null) {
                response.close();
            }
            retry++;
        }
    }
}

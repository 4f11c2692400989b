/*
 * RequestClient calls one of these two methods once for each executed request that has a callback.
 */
package com.common.gamesdk.common.utils_base.net.callback;

/**
 * Answer of one RequestClient call, delivered on the main looper. onSuccess gets the envelope's
 * "data" (JSON text, or the string itself when data is a string); onFailure gets the server code
 * and message, the HTTP status, or -1 when the request could not be made or read.
 */
public interface ResponseCallback {

    void onSuccess(Object data);

    void onFailure(int code, String msg);
}

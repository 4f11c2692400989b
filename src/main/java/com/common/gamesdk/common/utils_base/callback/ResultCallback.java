/*
 * Two-way outcome: a typed payload on success, or an integer code plus text on failure.
 */
package com.common.gamesdk.common.utils_base.callback;

/**
 * Result of an SDK step: the project, the managers and the channels report through this.
 *
 * @param <T> type of the success payload
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}

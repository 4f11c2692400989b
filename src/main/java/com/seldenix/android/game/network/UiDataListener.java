/*
 * Receives at most one outcome, a result or an error, per request sequence number.
 */
package com.seldenix.android.game.network;

import android.os.Bundle;

public interface UiDataListener<T> {
	
	void onError(int sequenceNumber, int code, String message, Bundle extra);
	
	void onFinish(int sequenceNumber, T result, Bundle extra);

}

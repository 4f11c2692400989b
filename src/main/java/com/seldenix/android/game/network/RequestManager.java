/*
 * Process-wide singleton holding one Volley queue and a record of which request sequence numbers
 * still await delivery. NetworkRequestHandler registers a number before queueing a request and
 * unregisters it once it reports; isPending decides whether a result may still reach the listener.
 */
package com.seldenix.android.game.network;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	
	private RequestQueue requestQueue;
	private SparseBooleanArray registry;
	
	private RequestManager() {
		registry = new SparseBooleanArray();
	}
	
	private static class InstanceHolder {
		private static final RequestManager INSTANCE = new RequestManager();
	}
	
	public static RequestManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public RequestQueue getRequestQueue(Context context) {
		if (null == requestQueue) {
			// Built from the application context so the queue does not keep an activity alive;
			// later calls ignore their context argument.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}
	
	public void register(int sequenceNumber) {
		synchronized(this) {
			registry.put(sequenceNumber, false);
		}
	}
	
	public void unregister(int sequenceNumber) {
		synchronized(this) {
			registry.delete(sequenceNumber);
		}
	}
	
	public boolean isPending(int sequenceNumber) {
		boolean pending = false;
		synchronized(this) {
			// Registered sequence numbers are stored as false; unknown ones default to true
			pending = !registry.get(sequenceNumber, true);
			return pending;
		}
	}

}

/*
 * Installs itself as the process's default uncaught-exception handler and remembers the handler it
 * replaced. When a thread dies, it builds a text report (thread name, device build, stack trace)
 * and sends it through NetworkAPI.crashUpload under a new sequence number. The dying thread then
 * blocks until the listener answers or two seconds pass, and only after that does the earlier
 * handler get the exception. init must have run first, since upload needs mContext.
 */
package com.seldenix.android.game.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.NetworkGroupRequest;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.CrashUploadBean;
import com.seldenix.android.game.sdk.network.parameter.CrashUploadParameters;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reports an uncaught exception to the backend (logs/error), then hands it on to the handler that
 * was in place before.
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

	/** How long a crash waits for its report to go out. */
	private static final long UPLOAD_WAIT_MS = 2000;

	/**
	 * The handler found at init, called after the report; when none was set, the exception ends
	 * here.
	 */
	private Thread.UncaughtExceptionHandler mPreviousHandler;

	/**
	 * The application context rather than the activity, so the singleton does not keep an activity
	 * alive; while it is null, upload sends nothing.
	 */
	private Context mContext;

	private static class InstanceHolder {
		private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();
	}

	private CrashHandlerUtil() {
	}

	public static CrashHandlerUtil getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Installs this handler once; a repeated call keeps the handler chain as it is.
	 */
	public synchronized void init(Activity activity) {
		mContext = activity.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would record this handler as its own predecessor, and
		// uncaughtException would then call itself without end.
		if (current != this) {
			mPreviousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			upload(thread, ex);
		} catch (Throwable ignored) {
			// the report is best effort; the crash itself goes on below
		}
		if (mPreviousHandler != null) {
			mPreviousHandler.uncaughtException(thread, ex);
		}
	}

	private void upload(Thread thread, Throwable ex) throws InterruptedException {
		if (mContext == null) {
			return;
		}
		// Released by onError or onFinish, whichever comes first; when neither comes, the wait
		// below ends after UPLOAD_WAIT_MS.
		final CountDownLatch done = new CountDownLatch(1);
		int seq = SequenceNumber.getInstance().getSequenceNumber();
		SequenceNumber.getInstance().addSequenceNumber(seq, NetworkGroupRequest.GROUP_CRASH_UPLOAD_REQUEST);
		NetworkAPI.crashUpload(mContext, seq, new CrashUploadParameters(report(thread, ex), null),
				new UiDataListener<CrashUploadBean>() {
					@Override
					public void onError(int sequenceNumber, int code, String message, Bundle extra) {
						done.countDown();
					}

					@Override
					public void onFinish(int sequenceNumber, CrashUploadBean result, Bundle extra) {
						done.countDown();
					}
				});
		// The answer arrives on the main thread, which may be the crashed one: wait a while only.
		done.await(UPLOAD_WAIT_MS, TimeUnit.MILLISECONDS);
	}

	private static String report(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		PrintWriter writer = new PrintWriter(trace);
		// printStackTrace also writes the cause chain; flush pushes anything the PrintWriter holds
		// into trace before it is read.
		ex.printStackTrace(writer);
		writer.flush();
		// The text comes out one fact per line, e.g. "thread: main", the brand and model lines,
		// "android: 13 (33)", then the trace.
		return "thread: " + thread.getName()
				+ "\nbrand: " + Build.BRAND
				+ "\nmodel: " + Build.MODEL
				+ "\nandroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
				+ "\n" + trace;
	}
}

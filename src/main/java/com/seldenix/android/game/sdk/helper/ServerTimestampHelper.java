/*
 * Fetches the server time and hands it, with the device uptime taken at send time, to TimeSync as
 * its base. Two paths share request: refreshServerTimestamp sends one request with no retry when
 * the last sync is stale, while requestServerTimestampWithListener blocks the caller on a
 * one-count latch, drives up to two attempts through a main-looper handler and then tells queued
 * listeners the time. Each request is registered under the timestamp group in SequenceNumber and
 * removed again in either callback. All callers share one lazily built instance.
 */
package com.seldenix.android.game.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.NetworkGroupRequest;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.TimestampBean;
import com.seldenix.android.game.sdk.network.parameter.TimestampParameters;
import com.seldenix.android.game.state.ActivityHolder;
import com.seldenix.android.game.state.TimeSync;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerTimestampHelper {

    private static final String TAG = "ServerTimestampHelper";
    /**
     * Wall-clock time of the last refresh request, static and starting at 0, so the first call to
     * refreshServerTimestamp always passes the one-second check.
     */
    private static long mLastRefreshTimeMillis = 0L;

    public interface IServerTimestampHelperListener {

        void onServerTimestampDone(long timestamp);
    }

    private AtomicBoolean mRequesting = new AtomicBoolean(false);
    private AtomicInteger mRetryCounter = new AtomicInteger(0);
    private CountDownLatch mDoneSignal;
    /**
     * Listeners gathered across calls and cleared only after a round that notifies them, so a
     * listener added in a round that skips notification stays queued for a later one.
     */
    private ConcurrentLinkedQueue<IServerTimestampHelperListener> mListeners = new ConcurrentLinkedQueue<>();
    private UIHandler mHandler;

    private static class ServerTimestampHelperHolder {

        private static final ServerTimestampHelper instance_ = new ServerTimestampHelper();
    }

    private static final int MESSAGE_RETRY = 1;
    private static final int MAX_RETRY_COUNT = 2;

    public static ServerTimestampHelper getInstance() {
        return ServerTimestampHelperHolder.instance_;
    }

    private static class UIHandler extends Handler {

        UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MESSAGE_RETRY:
                getInstance().retry();
                break;

            default:
                break;
            }
        }
    }

    private ServerTimestampHelper() {
        TimeSync.getInstance();                 // 确保 TimeSync 已初始化
        mHandler = new UIHandler(Looper.getMainLooper());
    }

    private void request(final Activity activity, final UiDataListener<TimestampBean> listener) {
        int sequence = SequenceNumber.getInstance().getSequenceNumber();
        // Registering under GROUP_TIMESTAMP_REQUEST lets requestServerTimestamp ask SequenceNumber
        // to cancel earlier timestamp requests as a group.
        SequenceNumber.getInstance().addSequenceNumber(sequence, NetworkGroupRequest.GROUP_TIMESTAMP_REQUEST);
        TimestampParameters parameters = new TimestampParameters(null);

        final long uptime = SystemClock.uptimeMillis(); // 发出请求时的开机时长，与服务器时间一同记录
        NetworkAPI.getServerTimestamp(activity, sequence, parameters, new UiDataListener<TimestampBean>() {

            @Override
            public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                if (ConfigWrapper.getInstance().debugging()) {
                    Log.e(TAG, "#* EE: timestamp failed!");
                }
                // The refresh path passes a null listener, so an error there ends after logging
                // and nothing retries.
                if (listener != null) {
                    listener.onError(sequenceNumber, code, message, extras);
                }
            }

            @Override
            public void onFinish(int sequenceNumber, TimestampBean bean, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                if (ConfigWrapper.getInstance().debugging()) {
                    Log.i(TAG, "#* II: timestamp: " + bean.getMillisecond());
                }
                // The uptime passed here is the one taken before sending, pairing the server time
                // with the moment the request went out rather than when the reply arrived.
                TimeSync.getInstance().setBase(bean.getMillisecond(), uptime);
                if (listener != null) {
                    listener.onFinish(sequenceNumber, bean, extras);
                }
            }

        });
    }

    private void requestServerTimestamp(Activity activity) {
        if (ConfigWrapper.getInstance().debugging()) {
            Log.i(TAG, "#* II: request timestamp");
        }

        // Asks SequenceNumber to cancel requests registered under the timestamp group, including
        // one sent by refreshServerTimestamp, before this attempt starts.
        SequenceNumber.getInstance().cancelRequest(NetworkGroupRequest.GROUP_TIMESTAMP_REQUEST);

        request(activity, new UiDataListener<TimestampBean>() {

            @Override
            public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                // Posting the retry keeps each attempt on the main looper instead of recursing
                // from inside the callback.
                mHandler.sendEmptyMessage(MESSAGE_RETRY);
            }

            @Override
            public void onFinish(int sequenceNumber, TimestampBean bean, Bundle extras) {
                mDoneSignal.countDown();
            }

        });
    }

    private void retry() {
        boolean sendAgain = false;
        // The counter is reset to 0 per round: reading 0 or 1 sends a request and reading 2 ends
        // the round, so at most two requests are made.
        if (mRetryCounter.getAndIncrement() < MAX_RETRY_COUNT) {
            Activity activity = ActivityHolder.getInstance().getActivity();
            if (activity != null) {
                requestServerTimestamp(activity);
                sendAgain = true;
            }
        }
        // Also reached when no activity is held; the latch opens here just as it does on success.
        if (!sendAgain) {
            mDoneSignal.countDown();
        }
    }

    /**
     * Refresh timestamp when the last sync is older than 30 minutes
     *
     * @param activity
     */
    public void refreshServerTimestamp(Activity activity) {
        // Nothing is sent until ModuleManager reports that it is initialized.
        if (!ModuleManager.isInitialized()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - mLastRefreshTimeMillis;
        // Calls within one second of the last refresh request are dropped; an interval of 0 or
        // below, as after the clock moves back, is not treated as recent.
        if (0l < interval && interval < 1_000l) {
            return;
        }

        long syncedTime = TimeSync.getInstance().getElapsed();
        long elapsed = TimeSync.getInstance().currentTime() - syncedTime;
        // For example, if currentTime minus getElapsed is 1,800,000 ms (30 × 60 × 1000) or more a
        // request goes out, while 1,799,999 does not; a negative value of either also forces a
        // refresh.
        if (syncedTime < 0 || elapsed < 0 || elapsed >= 30 * 60 * 1000) {
            Log.i(TAG, "#* II: refresh timestamp");
            try {
                // Stamped before sending, so a failed request still counts toward the one-second
                // throttle.
                mLastRefreshTimeMillis = currentTimeMillis;
                request(activity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void requestServerTimestamp() {
        // Runs a blocking round with no listener; because notification needs a non-null listener,
        // queued listeners are left for a later round.
        requestServerTimestampWithListener(null);
    }

    public void requestServerTimestampWithListener(IServerTimestampHelperListener listener) {
        // The lock is held across the await, so a second caller waits here until the first round
        // ends and then starts a round of its own.
        synchronized (ServerTimestampHelper.class) {
            if (listener != null) {
                mListeners.add(listener);
            }
            boolean isRequesting = mRequesting.getAndSet(true);
            if (!isRequesting) {
                mRetryCounter.set(0);
                mDoneSignal = new CountDownLatch(1);
                mHandler.sendEmptyMessage(MESSAGE_RETRY);
                try {
                    mDoneSignal.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Queued listeners are notified, once, only when this caller passed a non-null
                // listener and the latch actually reached zero.
                if (mDoneSignal.getCount() == 0 && listener != null) {
                    // This is TimeSync's current time whether or not this round synced, since
                    // exhausting the attempts also opens the latch.
                    long timestamp = TimeSync.getInstance().currentTime();
                    for (IServerTimestampHelperListener l : mListeners) {
                        l.onServerTimestampDone(timestamp);
                    }
                    mListeners.clear();
                }
                mRequesting.set(false);
            } else {
                Log.w(TAG, "# II: 正在请求中，请勿重复请求！");
            }
        }
    }

}

/*
 * Calibrates the shared ServerClock against the server's timestamp. syncTime posts MSG_SYNC to a
 * main-looper handler and, off the main thread, waits on a latch. Each MSG_SYNC runs
 * requestTimestampIfNeeded, which either sends a GET to the timestamp endpoint or, after MAX_RETRY
 * attempts, releases the latch uncalibrated. A failed request, a reply that is not valid JSON, or
 * the lack of a current activity posts MSG_SYNC again, so retries loop through the handler. A
 * valid reply calibrates ServerClock with the server milliseconds and the uptime read before
 * sending, then releases the latch. The syncing flag, retry counter and latch are shared between
 * the calling thread and the main thread.
 */
package com.common.gamesdk.module.time;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.common.utils_base.net.RequestClient;
import com.common.gamesdk.common.utils_base.net.RequestClient.RequestBuilder;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.seldenix.android.game.state.ActivityHolder;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.bean.TimestampBean;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TimeSyncManager {
    static final String TAG =TimeSyncManager.class.getSimpleName();
    /**
     * Counts attempts, including those skipped for lack of an activity: two failures move the
     * counter to 2, so the third MSG_SYNC releases the latch.
     */
    private static final int MAX_RETRY = 2;
    private static final int MSG_SYNC = 1;
    /**
     * True for the span of one sync; getAndSet lets only one caller claim it.
     */
    private AtomicBoolean syncing = new AtomicBoolean(false);
    private AtomicInteger retryCount = new AtomicInteger(0);

    private ConcurrentLinkedQueue<SyncCallback> callbacks = new ConcurrentLinkedQueue<SyncCallback>();

    /**
     * Bound to the main looper, so every request and retry starts on the main thread, whatever
     * thread called syncTime.
     */
    SyncHandler handler = new SyncHandler(Looper.getMainLooper());

    public static TimeSyncManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TimeSyncManager() {
        // Forces the ServerClock singleton into existence together with this manager.
        ServerClock.getInstance();
    }

    /**
     * 同步服务器时间
     */
    public final void syncTime() {
        // Blocks the calling thread until the latch is released. The request is posted to the main
        // looper, and the latch is counted down once a valid JSON response calibrates the clock or
        // the attempts run out. On the main thread it does not wait, since the request and its
        // answer need that looper.
        synchronized (TimeSyncManager.class) {
            if (syncing.getAndSet(true)) {
                LogUtils.debug_w(TAG, "# II: 正在请求中，请勿重复请求！");
                return;
            }

            // Each sync gets a fresh counter and a new latch. The latch field is read by the
            // response callbacks and by requestTimestampIfNeeded, so it must be replaced before
            // the message is posted.
            retryCount.set(0);
            latch = new CountDownLatch(1);
            handler.sendEmptyMessage(MSG_SYNC);
            try {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    latch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared so the next sync can start. On the main thread this runs right after
            // posting, while the request may still be in flight.
            syncing.set(false);
        }
    }

    /**
     * Shared by the waiting caller and the main-thread callbacks; counted down once per sync,
     * either on calibration or when attempts run out.
     */
    CountDownLatch latch;

    private void requestSync() {
        synchronized (TimeSyncManager.class) {
            if (syncing.getAndSet(true)) {
                LogUtils.debug_w(TAG, "# II: 正在请求中，请勿重复请求！");
                return;
            }

            retryCount.set(0);
            latch = new CountDownLatch(1);
            handler.sendEmptyMessage(MSG_SYNC);
            try {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    latch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            syncing.set(false);
        }
    }

    private void requestTimestamp() {
        final long uptime = SystemClock.elapsedRealtime();
        RequestBuilder builder = new RequestBuilder();
        builder.method("GET")
                .url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.TIMESTAMP))
                .callback(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String jsonResult = data.toString();
                        if (GsonUtils.getInstance().isValidJson(jsonResult)) {
                            TimestampBean bean = GsonUtils.getInstance().fromJson(jsonResult, TimestampBean.class);
                            ServerClock.getInstance().calibrate(bean.getMillisecond(), uptime);
                            latch.countDown();
                        } else {
                            handler.sendEmptyMessage(MSG_SYNC);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.debug_e(TAG, code + msg);
                        handler.sendEmptyMessage(MSG_SYNC);
                    }
                });

        RequestClient requestClient = builder.build();
        requestClient.execute();
    }

    private void requestTimestampIfNeeded() {
        // At most MAX_RETRY requests per sync: counter values 0 and 1 pass, and 2 and above
        // release the waiting caller uncalibrated. While no activity is current, no request is
        // sent; the attempt is counted and the next one scheduled.
        if (retryCount.getAndIncrement() < MAX_RETRY) {
            if (ActivityHolder.getInstance().getActivity() != null) {
                // The clock is read before sending, so elapsed time counts from the request. If
                // the server reports 1,000,000 and the reply lands 300 ms later, currentTime()
                // already returns 1,000,300.
                final long uptime = SystemClock.elapsedRealtime();
                RequestBuilder builder = new RequestBuilder();
                builder.method("GET")
                        .url(ApiUrls.getUrl(ApiUrls.ApiEndpoint.TIMESTAMP))
                        .callback(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                String jsonResult = data.toString();
                                // A response that is not valid JSON counts as a failed attempt.
                                if (GsonUtils.getInstance().isValidJson(jsonResult)) {
                                    TimestampBean bean =GsonUtils.getInstance().fromJson(jsonResult, TimestampBean.class);
                                    ServerClock.getInstance().calibrate(bean.getMillisecond(), uptime);
                                    // Releasing the latch without posting a new MSG_SYNC ends the
                                    // retry loop for this sync.
                                    latch.countDown();
                                } else {
                                    handler.sendEmptyMessage(MSG_SYNC);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                 LogUtils.debug_e(TAG, code + msg);
                                 // Each failure re-enters requestTimestampIfNeeded through the
                                 // handler, which counts it: a failure on the first attempt leads
                                 // to a second request, and a failure on the second releases the
                                 // latch.
                                 handler.sendEmptyMessage(MSG_SYNC);
                            }
                        });

                RequestClient requestClient = builder.build();
                requestClient.execute();
            } else {
                handler.sendEmptyMessage(MSG_SYNC);
            }
        } else {
            // Released without calibrating, so ServerClock keeps whatever base it held before this
            // sync.
            latch.countDown();
        }
    }

    public interface SyncCallback {
        void onComplete();
    }

    /**
     * A static class holding no outer reference; it reaches the manager through getInstance()
     * instead.
     */
    static final class SyncHandler extends Handler {
        SyncHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_SYNC is acted on; any other message code is ignored.
            switch (msg.what) {
                case MSG_SYNC:
                    getInstance().requestTimestampIfNeeded();
                    break;
            }
        }
    }

    private static final class InstanceHolder {
        /**
         * Created on first use of getInstance(), with class initialization providing thread safety
         * without locking.
         */
        private static final TimeSyncManager INSTANCE = new TimeSyncManager();

        private InstanceHolder() {
        }
    }
}

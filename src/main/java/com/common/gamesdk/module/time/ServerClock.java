package com.common.gamesdk.module.time;

import android.os.SystemClock;

/**
 * 全局服务器时钟，提供全局统一时间。
 */
public final class ServerClock {
    private long baseTime;
    private long syncUptime;

    public static ServerClock getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        static final ServerClock INSTANCE = new ServerClock();

        private InstanceHolder() {
        }
    }

    /**
     * baseTime is server time in milliseconds. uptime is the SystemClock.elapsedRealtime() value
     * it corresponds to.
     */
    public final void calibrate(long baseTime, long uptime) {
        this.baseTime = baseTime;
        this.syncUptime = uptime;
    }

    public final long currentTime() {
        // Elapsed realtime keeps counting in deep sleep, so time asleep is added. Returns 0 when it
        // has not moved past the sync point. Example: base 5000, synced at 100, now 350 gives 5250.
        long diff = SystemClock.elapsedRealtime() - syncUptime;
        return diff > 0 ? baseTime + diff : 0;
    }
}

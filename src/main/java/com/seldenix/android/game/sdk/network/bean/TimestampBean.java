/*
 * Holds one time as separate second and millisecond longs. The setters are independent, so nothing
 * keeps the two consistent; one can be set while the other stays 0.
 */
package com.seldenix.android.game.sdk.network.bean;

public class TimestampBean extends BaseBean {
    private long mSecond;
    private long mMillisecond;

    public long getMillisecond() {
        return mMillisecond;
    }

    public long getSecond() {
        return mSecond;
    }

    public void setMillisecond(long millisecond) {
        mMillisecond = millisecond;
    }

    public void setSecond(long second) {
        mSecond = second;
    }
}

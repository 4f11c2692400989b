/*
 * Maps a JSON time value with keys "second" and "millisecond" onto two long fields through Gson's
 * SerializedName, and prints both in toString.
 */
package com.common.gamesdk.module.bean;

import com.google.gson.annotations.SerializedName;
import com.common.gamesdk.common.utils_base.proguard.ProguardObject;

/**
 * @描述 时间戳Bean
 */
public class TimestampBean extends ProguardObject {
    /**
     * The JSON key comes from the annotation, so renaming the Java field leaves parsing unchanged,
     * while changing "second" here changes which key is read.
     */
    @SerializedName("second")
    private long mSecond;
    @SerializedName("millisecond")
    private long mMillisecond;

    public long getSecond() {
        return mSecond;
    }

    public void setSecond(long second) {
        mSecond = second;
    }

    public long getMillisecond() {
        return mMillisecond;
    }

    public void setMillisecond(long millisecond) {
        mMillisecond = millisecond;
    }

    @Override
    public String toString() {
        return "TimestampBean{" +
                "mSecond=" + mSecond +
                ", mMillisecond=" + mMillisecond +
                '}';
    }
}

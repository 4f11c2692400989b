/*
 * Holds a Bundle given at construction and returns that same reference; it has no setter.
 */
package com.seldenix.android.game.sdk.network.parameter;

import android.os.Bundle;

/**
 * 功能：时间戳输入参数
 */
public class TimestampParameters {

    private Bundle mExtra;

    public TimestampParameters(Bundle extra) {
        mExtra = extra;
    }

    public Bundle getExtra() {
        return mExtra;
    }
}

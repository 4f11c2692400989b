/*
 * Event receiver whose handle override passes each event straight to the base EventReceiver.
 */
package com.seldenix.android.game.sdk.event;

import com.seldenix.android.game.event.EventReceiver;

/**
 * H5事件接收器
 *
 */
public class H5EventReceiver extends EventReceiver {
    @Override
    protected boolean handle(int what, Object... data) {
        return super.handle(what, data);
    }
}

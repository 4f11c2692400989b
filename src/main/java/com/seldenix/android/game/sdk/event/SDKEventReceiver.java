/*
 * Event receiver that hands each event unchanged to the base EventReceiver.
 */
package com.seldenix.android.game.sdk.event;

import com.seldenix.android.game.event.EventReceiver;

/**
 * 事件接收器
 *
 */
public class SDKEventReceiver extends EventReceiver {

    /**
     * Declared final, so subclasses cannot replace this delegation.
     */
    @Override
    protected final boolean handle(int what, Object... data) {
        return super.handle(what, data);
    }
}

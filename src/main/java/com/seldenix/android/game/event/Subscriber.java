/*
 * Contract for receiving event parameters and reporting whether delivery succeeded.
 */
package com.seldenix.android.game.event;

public interface Subscriber {

    boolean dispatch(Object... params);
}

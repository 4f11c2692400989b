/*
 * Keeps, for each receiver, a table from event id to subscribers, built by reflection. A
 * process-wide registry of attached receivers is walked by visit() to hand each receiver an
 * action. scanSubscriber fills a receiver's table once; handle() then looks up the id and calls
 * every subscriber for it. The table is guarded by the receiver's own lock.
 */
package com.seldenix.android.game.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the events posted on the EventBus. A receiver is attached when it is built and gets
 * events until detach(); its methods marked with XSDKEventSubscribe are found on the first event.
 */
public class EventReceiver {

    /**
     * Callback that visit() invokes once per attached receiver, with the same action and arguments
     * for each.
     */
    public interface Visitor<T> {
        void onVisit(T t, int action, Object... objects);
    }

    /**
     * Every attached receiver of the process.
     */
    private static final List<EventReceiver> sReceivers = new CopyOnWriteArrayList<EventReceiver>();

    /**
     * Maps an event id to its subscribers; guarded by this receiver's lock in both scanSubscriber
     * and handle.
     */
    private final Map<Integer, List<Subscriber>> mSubscribers = new HashMap<Integer, List<Subscriber>>();

    /**
     * Volatile so hasScaned can be read without the lock. Once true, the table is never rebuilt,
     * even for a different target.
     */
    private volatile boolean mScaned = false;

    public EventReceiver() {
        attach();
    }

    public void attach() {
        // The contains check keeps a receiver from being listed twice when attach is called again,
        // which would deliver each visit to it twice.
        if (!sReceivers.contains(this)) {
            sReceivers.add(this);
        }
    }

    public void detach() {
        sReceivers.remove(this);
    }

    boolean hasScaned() {
        return mScaned;
    }

    /**
     * Scans only once per receiver, checked under the lock. The walk stops before EventReceiver,
     * so for a receiver subclass only methods declared below it count; any other target is walked
     * up to and including Object. Each annotated method is added once per id in its event array:
     * one listing ids 1 and 2 is found under both, and a repeated id adds it twice.
     */
    synchronized void scanSubscriber(Object target) {
        if (mScaned) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != EventReceiver.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                XSDKEventSubscribe subscribe = m.getAnnotation(XSDKEventSubscribe.class);
                if (subscribe == null) {
                    continue;
                }
                for (int id : subscribe.event()) {
                    List<Subscriber> list = mSubscribers.get(id);
                    if (list == null) {
                        list = new ArrayList<Subscriber>();
                        mSubscribers.put(id, list);
                    }
                    list.add(new MethodSubscriber(target, m));
                }
            }
        }
        mScaned = true;
    }

    protected boolean handle(int what, Object... data) {
        List<Subscriber> list;
        synchronized (this) {
            List<Subscriber> found = mSubscribers.get(what);
            if (found == null) {
                return false;
            }
            // Copied under the lock and dispatched outside it. Other threads are not held up while
            // subscribers run, and a change to the table cannot disturb the loop.
            list = new ArrayList<Subscriber>(found);
        }
        boolean handled = false;
        // Every subscriber is called even after one reports success. The result is true when at
        // least one did, and false when none did or the id has no subscribers.
        for (Subscriber s : list) {
            if (s.dispatch(data)) {
                handled = true;
            }
        }
        return handled;
    }

    static void visit(Visitor<EventReceiver> visitor, int action, Object... params) {
        // The list iterates over a snapshot, so receivers may detach or post while dispatching.
        for (EventReceiver receiver : sReceivers) {
            visitor.onVisit(receiver, action, params);
        }
    }
}

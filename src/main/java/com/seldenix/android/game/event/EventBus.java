/*
 * Singleton event bus that hands each posted integer action and its parameters to
 * EventReceiver.visit. Its visitor makes each receiver scan for subscribers on first delivery
 * before it handles the event.
 */
package com.seldenix.android.game.event;

public class EventBus {

    private EventReceiver.Visitor<EventReceiver> visitor = new EventReceiver.Visitor<EventReceiver>() {

        @Override
        public void onVisit(EventReceiver t, int action, Object... objects) {
            // The scan runs only while the receiver reports it has not scanned yet.
            if (!t.hasScaned()) {
                t.scanSubscriber(t);
            }
            t.handle(action, objects);
        }

    };

    private static class EventBusHolder {

        /**
         * Holder class gives lazy, thread-safe creation through class initialization.
         */
        private static EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return EventBusHolder.INSTANCE;
    }

    public void post(int action, Object... params) {
        EventReceiver.visit(visitor, action, params);
    }
}

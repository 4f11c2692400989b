/*
 * Checks that a receiver gets only the events it subscribed to, and only when the posted arguments
 * fit its method's parameters. It also checks that detaching stops delivery.
 */
package com.seldenix.android.game.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {

    @Test
    public void receiverGetsItsSubscribedEventsUntilDetached() {
        final List<String> got = new ArrayList<>();
        // The receiver is never registered explicitly: building it is enough for post to reach it,
        // and private methods are found as well.
        EventReceiver receiver = new EventReceiver() {
            @XSDKEventSubscribe(event = {4, 13})
            void onLogin(String user, boolean isSwitch) {
                got.add(user + ":" + isSwitch);
            }

            @XSDKEventSubscribe(event = 7)
            private void onNotLogin() {
                got.add("7");
            }
        };
        EventBus.getInstance().post(4, "u1", false);
        EventBus.getInstance().post(13, "u2", true);
        // A subscribed method without parameters is still called when the event carries arguments.
        EventBus.getInstance().post(7, "posted args are ignored by a method without parameters");
        EventBus.getInstance().post(5, "u3", false); // not subscribed
        // The argument types do not match (String, boolean), so the call is skipped without an
        // exception. This is why only three entries are recorded.
        EventBus.getInstance().post(4, 42);          // wrong arguments: not delivered
        assertEquals("[u1:false, u2:true, 7]", got.toString());

        receiver.detach();
        EventBus.getInstance().post(4, "u4", false);
        // After detach, post(4, ...) adds nothing, so the count stays at the three from before.
        assertEquals(3, got.size());
    }
}

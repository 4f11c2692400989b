/*
 * Tests TimeSyncManager and ServerClock against the BackendStandIn server. A timestamp reply must
 * set the server clock, which then runs on with elapsed time, deep sleep included. With no current
 * activity nothing is sent, and failing or timestamp-less replies are tried twice per sync. The
 * last test calls syncTime on the main thread and checks that it returns without waiting on the
 * looper that must deliver its reply. Each test clears ActivityHolder at the end.
 */
package com.common.gamesdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.gamesdk.SdkTestSupport;
import com.common.gamesdk.module.time.ServerClock;
import com.common.gamesdk.module.time.TimeSyncManager;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.state.ActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.BackendStandIn;

/** Server time: the timestamp reply calibrates the clock, which then runs on from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleFlowTest {

    /** syncTime on a worker thread, as start-up calls it, until it returns. */
    private static void syncOnAWorker() throws Exception {
        Thread sync = new Thread(() -> TimeSyncManager.getInstance().syncTime());
        sync.start();
        XsdkTestSupport.await(() -> !sync.isAlive());
    }

    @Test
    public void timestampReplyCalibratesTheServerClock() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        server.route("time/v1/timestamp", r -> BackendStandIn.ok("{\"second\":1700000000,\"millisecond\":1700000000123}"));
        ActivityHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).get());
        syncOnAWorker();
        // Running the main looper 250 ms ahead delivers the reply and lets time pass, so the clock
        // must read at least the millisecond value plus 250.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        long now = ServerClock.getInstance().currentTime();
        // The 10 s upper bound leaves room for the real time the request took; the 123 in the
        // bound shows that the "millisecond" field is the one used.
        assertTrue(String.valueOf(now), now >= 1700000000123L + 250 && now < 1700000000123L + 10000);
        assertEquals("GET", server.last("time/v1/timestamp").method);
        assertEquals("1001", server.last("time/v1/timestamp").param("app_id"));
        // the clock keeps counting while the device sleeps
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(1));
        long later = ServerClock.getInstance().currentTime();
        assertTrue(String.valueOf(later), later - now >= 3600000L);
        ActivityHolder.getInstance().setActivity(null);
    }

    @Test
    public void syncReturnsUncalibratedWhenNoReplyCanCalibrate() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        syncOnAWorker(); // no activity is current: nothing is sent
        assertNull(server.last("time/v1/timestamp"));

        ActivityHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).get());
        server.route("time/v1/timestamp", r -> BackendStandIn.fail(500, "busy"));
        syncOnAWorker(); // both attempts fail
        assertEquals(2, server.requests().size());

        server.route("time/v1/timestamp", r -> BackendStandIn.ok("\"busy\""));
        syncOnAWorker(); // answers that hold no timestamp
        // The request count is cumulative for the server: 2 after the failing pair, 4 after this
        // pair.
        assertEquals(4, server.requests().size());
        ActivityHolder.getInstance().setActivity(null);
    }

    @Test(timeout = 10000) // interrupts a main thread that waits on itself
    public void syncOnTheMainThreadLeavesItsLooperFree() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        server.route("time/v1/timestamp", r -> BackendStandIn.ok("{\"second\":1800000000,\"millisecond\":1800000000000}"));
        ActivityHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).get());
        long start = System.nanoTime();
        TimeSyncManager.getInstance().syncTime(); // the test runs on the main thread
        // syncTime must return within 5 s, even though only this same looper can handle the reply.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        XsdkTestSupport.await(() -> {
            // Each poll runs 1 ms of main-looper work, which is where the reply is handled and the
            // clock is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            return ServerClock.getInstance().currentTime() >= 1800000000000L;
        });
        ActivityHolder.getInstance().setActivity(null);
    }
}

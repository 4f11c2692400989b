package com.common.gamesdk.module;

import static org.junit.Assert.assertEquals;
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

import java.time.Duration;

import standin.BackendStandIn;

/** Server time: the timestamp reply calibrates the clock, which then runs on from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleFlowTest {

    @Test
    public void timestampReplyCalibratesTheServerClock() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        server.route("time/v1/timestamp", r -> BackendStandIn.ok("{\"second\":1700000000,\"millisecond\":1700000000123}"));
        ActivityHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).get());
        Thread sync = new Thread(() -> TimeSyncManager.getInstance().syncTime());
        sync.start();
        XsdkTestSupport.await(() -> !sync.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        long now = ServerClock.getInstance().currentTime();
        assertTrue(String.valueOf(now), now >= 1700000000123L + 250 && now < 1700000000123L + 10000);
        assertEquals("GET", server.last("time/v1/timestamp").method);
        assertEquals("1001", server.last("time/v1/timestamp").param("app_id"));
        ActivityHolder.getInstance().setActivity(null);
    }
}

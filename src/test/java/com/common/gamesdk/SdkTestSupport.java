package com.common.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.module.bean.SdkConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** Shared set-up of the convergence tests: the SDK cache pointed at the stand-in backend. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** SdkCache (first init wins, so the values are put afterwards) with app/game ids and the stand-in URL. */
    public static BackendStandIn backend() throws InterruptedException {
        BackendStandIn server = null;
        // the port is shared with other test runs on this machine: wait for it, at most 5 min
        for (int i = 0; server == null; i++) {
            try {
                server = BackendStandIn.get();
            } catch (IllegalStateException busy) {
                if (i == 300) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
        SdkConfig config = new SdkConfig();
        config.setChannelDirName("xsdk_channel");
        config.setConfigVersion("3");
        SdkCache cache = SdkCache.init((Application) RuntimeEnvironment.getApplication(), config);
        cache.put("app_id", "1001");
        cache.put("game_id", "2001");
        cache.put("channel_id", "62");
        cache.put("sdk_url", BackendStandIn.origin());
        ApiUrls.initCustomUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (answers are posted there), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

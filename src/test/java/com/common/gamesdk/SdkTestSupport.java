/*
 * Prepares the SDK for a test: takes the shared BackendStandIn server, initialises SdkCache with a
 * channel config, writes the ids and backend URL that requests carry, and then sets up the API
 * URLs.
 */
package com.common.gamesdk;

import android.app.Application;

import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.config.ApiUrls;
import com.common.gamesdk.module.bean.SdkConfig;

import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/** Shared set-up of the convergence tests: the SDK cache pointed at the stand-in backend. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** SdkCache (first init wins, so the values are put afterwards) with app/game ids and the stand-in URL. */
    public static BackendStandIn backend() {
        BackendStandIn server = BackendStandIn.get();
        SdkConfig config = new SdkConfig();
        config.setChannelDirName("xsdk_channel");
        config.setConfigVersion("3");
        SdkCache cache = SdkCache.init((Application) RuntimeEnvironment.getApplication(), config);
        cache.put("app_id", "1001");
        cache.put("game_id", "2001");
        cache.put("channel_id", "62");
        cache.put("sdk_url", BackendStandIn.origin());
        // Called after the puts, once sdk_url holds the server's origin.
        ApiUrls.initCustomUrl();
        return server;
    }
}

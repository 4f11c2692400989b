package com.seldenix.android.game.framework.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.framework.web.HttpDownLoadSupport;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.BackendStandIn;

/** The web-cache downloader's client sends a failed request again, at most twice more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryInterceptorTest {

    @Test
    public void retriesUnsuccessfulAnswers() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        final AtomicInteger calls = new AtomicInteger();
        server.route("/flaky.js", r -> calls.incrementAndGet() < 3
                ? new BackendStandIn.Reply(503, "{}") : new BackendStandIn.Reply(200, "{\"ok\":1}"));
        server.route("/down.js", r -> new BackendStandIn.Reply(500, "{}"));
        OkHttpClient client = HttpDownLoadSupport.get().getOkHttpClient();

        try (Response ok = client.newCall(new Request.Builder().url(BackendStandIn.origin() + "/flaky.js").build()).execute()) {
            assertEquals(200, ok.code());
            assertEquals("{\"ok\":1}", ok.body().string());
        }
        assertEquals(3, calls.get());

        try (Response down = client.newCall(new Request.Builder().url(BackendStandIn.origin() + "/down.js").build()).execute()) {
            assertEquals(500, down.code());
        }
        int downCalls = 0;
        for (BackendStandIn.Request r : server.requests()) {
            if (r.path.equals("/down.js")) {
                downCalls++;
            }
        }
        assertEquals(3, downCalls);
    }
}

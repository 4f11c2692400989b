/*
 * Drives RequestClient against the BackendStandIn server and checks both what it sends and how it
 * reports answers. call runs one request and polls until a callback has written "ok:<data>" or
 * "fail:<code>:<msg>"; each callback also asserts that it runs on the main looper. The test routes
 * paths to fixed replies and compares those strings and the recorded requests.
 */
package com.common.gamesdk.common.utils_base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.common.gamesdk.SdkTestSupport;
import com.common.gamesdk.common.base.config.UtilsConfig;
import com.common.gamesdk.common.utils_base.net.callback.ResponseCallback;
import com.seldenix.android.game.XsdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.BackendStandIn;

/** RequestClient: the {code,message,data} envelope → onSuccess/onFailure on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestClientTest {

    private String call(String method, String path, Map<String, String> params) throws Exception {
        // A one-slot array, because the anonymous callback can capture only effectively final
        // locals and still has to hand its result out.
        final String[] answer = new String[1];
        new RequestClient.RequestBuilder().method(method).url(BackendStandIn.origin() + "/" + path).params(params)
                .callback(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        answer[0] = "ok:" + data;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        answer[0] = "fail:" + code + ":" + msg;
                    }
                }).build().execute();
        XsdkTestSupport.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void envelopeAndErrors() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        UtilsConfig.setUA("CommonSDK");
        server.route("t/object", r -> BackendStandIn.ok("{\"a\":1}"));
        server.route("t/string", r -> BackendStandIn.ok("\"plain\""));
        server.route("t/code200", r -> new BackendStandIn.Reply(200, "{\"code\":200,\"message\":\"success\",\"data\":[1]}"));
        server.route("t/refused", r -> BackendStandIn.fail(1101, "no such order"));
        server.route("t/broken", r -> new BackendStandIn.Reply(200, "<html>"));
        server.route("t/down", r -> new BackendStandIn.Reply(503, "{\"code\":503,\"message\":\"busy\"}"));

        Map<String, String> params = new HashMap<>();
        // A space and an '&' in a value test the encoding: the server decodes "a b&c" whole.
        params.put("name", "a b&c");
        params.put("game_id", "own");
        assertEquals("ok:{\"a\":1}", call("POST", "t/object", params));
        BackendStandIn.Request post = server.last("t/object");
        assertEquals("POST", post.method);
        assertEquals("a b&c", post.param("name"));
        assertEquals("own", post.param("game_id")); // a request's own value wins over the common one
        // app_id 1001 and channel_id 62 are the values SdkTestSupport put in the cache; they are
        // added to requests that did not set them.
        assertEquals("1001", post.param("app_id"));
        assertEquals("62", post.param("channel_id"));
        assertEquals("CommonSDK", post.headers.get("user-agent"));

        assertEquals("ok:plain", call("GET", "t/string", params));
        BackendStandIn.Request get = server.last("t/string");
        // A GET carries no body; its parameters, common ones included, travel in the query.
        assertEquals("", get.body);
        assertEquals("a b&c", get.param("name"));
        assertEquals("1001", get.param("app_id"));

        // An envelope with code 200 also counts as success, and its data [1] is passed on.
        assertEquals("ok:[1]", call("GET", "t/code200", null));
        assertEquals("fail:1101:no such order", call("POST", "t/refused", null));
        // A body that is not JSON gives code -1, with the raw text after "invalid response: ".
        assertEquals("fail:-1:invalid response: <html>", call("POST", "t/broken", null));
        // An HTTP 503 reports the envelope's own code and message.
        assertEquals("fail:503:busy", call("POST", "t/down", null));
    }
}

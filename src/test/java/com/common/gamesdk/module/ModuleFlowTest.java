package com.common.gamesdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.gamesdk.SdkTestSupport;
import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;
import com.common.gamesdk.module.account.AccountManager;
import com.common.gamesdk.module.bean.AccountCallBackBean;
import com.common.gamesdk.module.bean.OrderInfoBean;
import com.common.gamesdk.module.bean.PurchaseParams;
import com.common.gamesdk.module.bean.SubmitRoleParams;
import com.common.gamesdk.module.purchase.PurchaseManager;
import com.common.gamesdk.module.submit.SubmitManager;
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
import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/** The managers against the stand-in backend: sign-in, order, role report, server time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleFlowTest {

    /** Collects what a ResultCallback receives, as "ok" values or "fail:code:msg" texts. */
    private static final class Results implements ResultCallback<Object> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            got.add(result);
        }

        @Override
        public void onFailure(int code, String msg) {
            got.add("fail:" + code + ":" + msg);
        }

        Object next() throws Exception {
            int size = got.size();
            XsdkTestSupport.await(() -> got.size() > size);
            return got.get(size);
        }
    }

    @Test
    public void loginOrderAndRoleReport() throws Exception {
        BackendStandIn server = SdkTestSupport.backend();
        Results account = new Results();
        AccountManager.getInstance().setCallback(account);

        // a login string the server can't place: event 100 with the server's code, nobody signed in
        AccountManager.getInstance().login(100, "nobody");
        AccountCallBackBean refused = (AccountCallBackBean) account.next();
        assertEquals(100, refused.getEvent());
        assertEquals(1003, refused.getErrorCode());
        assertEquals(false, AccountManager.getInstance().isLoggedIn());

        // a switch from the float window: event 104, 201, the account in the cache
        AccountManager.getInstance().login(104, "UID=u7&username=&token=t7&channel_code=0");
        AccountCallBackBean in = (AccountCallBackBean) account.next();
        assertEquals(104, in.getEvent());
        assertEquals(201, in.getErrorCode());
        assertEquals("u7", in.getAccountBean().getUserID());
        assertEquals(in.getAccountBean().getUserToken(), SdkCache.getInstance().get("user_token"));
        assertEquals(Boolean.TRUE, SdkCache.getInstance().get("is_login"));
        assertEquals("extras", "UID=u7&username=&token=t7&channel_code=0", server.last("app/v1/members/authorize").param("extras"));

        PurchaseParams pay = new PurchaseParams();
        pay.setAmount("600");
        pay.setProductId("p1");
        pay.setCpOrder("cp-1");
        pay.setPlayerId("r1");
        Results order = new Results();
        PurchaseManager.getInstance().pay(pay, order);
        OrderInfoBean bean = GsonUtils.getInstance().fromJson((String) order.next(), OrderInfoBean.class);
        assertTrue(bean.getOrder_no().startsWith("ORD-"));
        BackendStandIn.Request o = server.last("app/v1/orders");
        assertEquals("u7", o.param("uid"));
        assertEquals("600", o.param("amount"));
        assertEquals("r1", o.param("player_id"));

        SubmitRoleParams role = new SubmitRoleParams();
        role.setRoleId("rid");
        role.setRoleName("rname");
        role.setRoleLevel("rlevel");
        role.setRolePower("rpower");
        role.setServerId("sid");
        role.setServerName("sname");
        role.setVipLevel("vip");
        role.setBalance(12.5f);
        role.setRoleUnionId("uid-9");
        role.setPartyName("party");
        role.setRoleCreateTime("1700000000");
        role.setExtra("ext");
        Results submit = new Results();
        SubmitManager.getInstance().submitRoleData(role, submit);
        assertTrue(submit.next() instanceof Long);
        BackendStandIn.Request s = server.last("app/v1/game_players");
        String[][] expected = {{"uid", "u7"}, {"player_id", "rid"}, {"player_name", "rname"},
                {"player_level", "rlevel"}, {"player_power", "rpower"}, {"server_id", "sid"},
                {"server_name", "sname"}, {"vip_level", "vip"}, {"balance", "12.5"}, {"union_id", "uid-9"},
                {"union_name", "party"}, {"reg_time", "1700000000"}, {"extras", "ext"}};
        for (String[] e : expected) {
            assertEquals(e[0], e[1], s.param(e[0]));
        }

        // logout is local: cache cleared, event 103 / 201
        AccountManager.getInstance().logout(103);
        AccountCallBackBean out = (AccountCallBackBean) account.got.get(account.got.size() - 1);
        assertEquals(103, out.getEvent());
        assertEquals(201, out.getErrorCode());
        assertNull(out.getAccountBean());
        assertEquals("", SdkCache.getInstance().get("user_id"));
        assertEquals(false, AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void serverTimeSyncNeedsTheCurrentActivity() throws Exception {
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

/*
 * Calls the XSDK facade directly on a plain Robolectric Application. XsdkTestSupport hosts an
 * activity, initializes, logs in and records events as arrays headed by the event number.
 * BackendStandIn answers and records requests, and XsdkApi sets the server clock offset and
 * accounts. The tests cover time sync at initialize and on resume, refusals before initialize or
 * login, the fields and headers of extra-data submission, logout, and crash reports that hand the
 * throwable on to the previous handler. ModuleManager.setInitialized(0) puts the facade back into
 * its not-initialized state within a test.
 */
package com.seldenix.android.game;

import static com.seldenix.android.game.XsdkTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seldenix.android.game.open.exception.ParametersException;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.open.parameters.ExtraDataParameters;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.state.TimeSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.Instant;

import standin.BackendStandIn;
import standin.XsdkApi;

/** The game's calls on the XSDK facade that need no SDK screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSDKTest {

    /**
     * One day in milliseconds; assertNear allows half a day, so a 100-day offset is told apart
     * from a 200-day one or from local time.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static void assertNear(long expected, long actual) {
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) < DAY / 2);
    }

    @Test
    public void initializeSyncsServerTimeAndPostsEvent1() throws Exception {
        BackendStandIn server = BackendStandIn.get();
        // The server clock runs 100 days ahead, so once synced TimeSync must read about now plus
        // 100 days.
        XsdkApi.setClockOffset(100 * DAY);
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = XsdkTestSupport.initialize(host);
        assertNear(Instant.now().toEpochMilli() + 100 * DAY, TimeSync.getInstance().currentTime());
        // The timestamp request is sent without a sign header.
        assertNull(server.last("time/v1/timestamp").headers.get("sign"));

        // a second call while initialized answers event 1 again
        events.events.clear();
        XSDK.initialize(host, null);
        assertEquals("初始化成功", events.first(1)[1]);

        // the time is synced again on resume once the last sync is 30 minutes old
        XsdkApi.setClockOffset(200 * DAY);
        XSDK.onResume(host);
        // Lets pending work finish, so the unchanged time is not just a sync still in flight.
        XsdkTestSupport.settle();
        assertNear(Instant.now().toEpochMilli() + 100 * DAY, TimeSync.getInstance().currentTime());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        XSDK.onResume(host);
        await(() -> TimeSync.getInstance().currentTime() > Instant.now().toEpochMilli() + 150 * DAY);
        events.detach();

        try {
            XSDK.initialize(null, null);
            fail();
        } catch (ParametersException expected) {
            assertEquals("activity is null!", expected.getMessage());
        }

        // a setup that fails (the package info can't be read) reports event 2 and may be tried again
        PackageManager pm = host.getPackageManager();
        PackageInfo app = pm.getPackageInfo(host.getPackageName(), 0);
        // Removing the package makes package info unreadable during setup, and setInitialized(0)
        // makes initialize run setup again instead of answering as initialized.
        shadowOf(pm).removePackage(host.getPackageName());
        ModuleManager.setInitialized(0);
        XsdkTestSupport.Recorder failed = new XsdkTestSupport.Recorder();
        XSDK.initialize(host, null);
        // The failure is event 2 with code -1; reinstalling the saved PackageInfo lets the next
        // initialize succeed with event 1.
        assertArrayEquals(new Object[] {2, -1, "初始化失败"}, failed.first(2));
        shadowOf(pm).installPackage(app);
        XSDK.initialize(host, null);
        await(() -> failed.first(1) != null);
        failed.detach();
    }

    @Test
    public void callsBeforeInitializeOrLoginAreRefused() throws Exception {
        BackendStandIn.get();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = new XsdkTestSupport.Recorder();
        // With the facade not initialized, login and uninitialize each report event 3;
        // uninitialize then reports event 15 and starts no activity.
        ModuleManager.setInitialized(0);
        XSDK.login(host, null);
        XSDK.uninitialize(host);
        assertEquals(3, events.events.get(0)[0]);
        assertEquals(3, events.events.get(1)[0]);
        assertArrayEquals(new Object[] {15, "退出游戏"}, events.events.get(2));
        assertNull(shadowOf(host).getNextStartedActivity());
        events.detach();

        events = XsdkTestSupport.initialize(host);
        // Its events are cleared so that only the two refusals below are counted.
        XSDK.logout(host); // nobody logged in
        events.events.clear();
        XSDK.pay(host, new PaymentParameters());
        XSDK.submitExtraData(host, new ExtraDataParameters());
        // pay and submitExtraData before login each report event 7 and nothing else; a null
        // argument to submitExtraData throws ParametersException instead.
        assertArrayEquals(new Object[] {7, "没有登录"}, events.events.get(0));
        assertArrayEquals(new Object[] {7, "没有登录"}, events.events.get(1));
        assertEquals(2, events.events.size());
        try {
            XSDK.submitExtraData(host, null);
            fail();
        } catch (ParametersException expected) {
            assertEquals("args is null！", expected.getMessage());
        }
        events.detach();
    }

    @Test
    public void submitExtraDataSendsEveryFieldThenLogout() throws Exception {
        BackendStandIn server = BackendStandIn.get();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = XsdkTestSupport.initialize(host);
        // Registers the account the login then uses, so atoken and uid can be checked against its
        // issued token and the logged-in user's cp id.
        XsdkApi.addAccount("player05", "secret05", "", "", "");
        XsdkTestSupport.login(host, events, "player05", "secret05");

        ExtraDataParameters role = new ExtraDataParameters();
        role.setPlayerId("r-1");
        role.setPlayerName("hero");
        role.setPlayerLevel("12");
        role.setPlayerPower("3400");
        role.setVipLevel("2");
        role.setBalance("88");
        role.setUnionId("u-9");
        role.setUnionName("guild");
        role.setServerId("s-3");
        role.setServerName("north");
        role.setRegTime("1700000000");
        role.setSign("GAME-SIGN");
        XSDK.submitExtraData(host, role);
        await(() -> server.last("app/v1/players") != null);
        BackendStandIn.Request sent = server.last("app/v1/players");
        // Every field is sent under its own parameter name, including the game's sign and the
        // session's atoken and uid.
        String[][] expected = {{"player_id", "r-1"}, {"player_name", "hero"}, {"player_level", "12"},
                {"player_power", "3400"}, {"vip_level", "2"}, {"balance", "88"}, {"union_id", "u-9"},
                {"union_name", "guild"}, {"server_id", "s-3"}, {"server_name", "north"},
                {"reg_time", "1700000000"}, {"sign", "GAME-SIGN"}, {"atoken", XsdkApi.lastToken("player05")},
                {"uid", CurrentLoginedUser.getInstance().getCpId()}};
        for (String[] field : expected) {
            assertEquals(field[0], field[1], sent.param(field[0]));
        }

        // header values are sent as they are, not form-encoded
        ConfigWrapper.getInstance().put(ConfigWrapper.ACCESS_KEY, "key/part=1 2");
        XSDK.submitExtraData(host, role);
        // Waits for a request object other than the first, meaning the second submission has
        // arrived.
        await(() -> server.last("app/v1/players") != sent);
        assertEquals("key/part=1 2", server.last("app/v1/players").headers.get("access-key"));

        // Logout after login reports event 13 with false and clears the logged-in state.
        XSDK.logout(host);
        assertArrayEquals(new Object[] {13, false, "退出账号"}, events.first(13));
        assertFalse(CurrentLoginedUser.getInstance().isLogined());
        events.detach();
    }

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        BackendStandIn server = BackendStandIn.get();
        // Saved and restored in finally so the handler that initialize installs does not outlive
        // this test.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            Activity host = XsdkTestSupport.host();
            XsdkTestSupport.initialize(host).detach();
            XSDK.initialize(host, null); // a repeated call must not chain the handler to itself

            IllegalStateException crash = new IllegalStateException("boom");
            // Calling the current default handler directly raises a crash without ending a thread;
            // the same throwable must reach the handler set above, and an error log containing its
            // text must be sent.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            await(() -> server.last("app/v1/logs/error") != null);
            assertTrue(server.last("app/v1/logs/error").param("content").contains("IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}

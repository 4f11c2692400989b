/*
 * Drives ZQSDKAPI as a game would, on a Robolectric Application, with BackendStandIn answering and
 * recording the SDK's requests and the com.cxsc001huawei Platform, Payment, User and Extend
 * objects scripted by the test. Every listener appends a tagged string to the shared events list.
 * next waits for the first event with a given prefix, consumes it and drops everything before it,
 * so assertions read the answers in order. startGame restarts the SDK before each test and
 * forwards onCreate; leaveNoSdkBehind forgets the singletons afterwards. The tests also cover the
 * JS and HMG Applications' start-up, manifest id overrides, pay, role submission, exit, float
 * view, notice and the qkfx plugin.
 */
package com.gallerel.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.common.gamesdk.common.cache.GameConfigCache;
import com.common.gamesdk.common.cache.SdkCache;
import com.common.gamesdk.common.utils_base.parse.project.ProjectLoader;
import com.common.gamesdk.module.bean.SdkConfig;
import com.common.gamesdk.view.H5WebDialogFragment;
import com.cxsc001huawei.Extend;
import com.cxsc001huawei.Payment;
import com.cxsc001huawei.Platform;
import com.cxsc001huawei.User;
import com.cxsc001huawei.plugin.PluginManager;
import com.cxsc001huawei.plugin.PluginNode;
import com.gallerel.gamesdk.ZQSDKApplication;
import com.gallerel.gamesdk.bean.params.GameRoleParams;
import com.gallerel.gamesdk.bean.params.PayParams;
import com.gallerel.gamesdk.common.base.exception.SDKParametersException;
import com.gallerel.gamesdk.listener.AccountCallBackLister;
import com.gallerel.gamesdk.listener.ExitCallBackLister;
import com.gallerel.gamesdk.listener.InitCallBackLister;
import com.gallerel.gamesdk.listener.PurchaseCallBackListener;
import com.gallerel.gamesdk.listener.SubmitRoleCallBackListener;
import com.qk.plugin.qkfx.AlertDialog;
import com.qk.plugin.qkfx.Manager;
import com.qk.plugin.qkfx.SetGameRolePlugin;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.h5.R;
import com.seldenix.android.game.state.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.BackendStandIn;
import standin.ConvergenceApi;

/**
 * The ZQ flavour API as a game calls it, on the Quick channel, against the stand-ins; and the other
 * flavours' start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZQSDKApplication.class)
public class ZQSDKAPIQuickTest {
    /**
     * Wrapped as synchronized because listeners may run on other threads while next scans it; next
     * still holds the list's lock across the whole scan, since iteration and subList().clear() are
     * not atomic on their own.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private BackendStandIn server;
    private Activity activity;
    private ZQSDKAPI api;

    private final AccountCallBackLister account = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(String json) {
            events.add("account:" + json);
        }
    };

    private final InitCallBackLister initListener = new InitCallBackLister() {
        @Override
        public void onSuccess() {
            events.add("init:ok");
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("init:fail:" + code + ":" + msg);
        }
    };

    private final PurchaseCallBackListener purchase = new PurchaseCallBackListener() {
        public void onSuccess() {
            events.add("pay:ok");
        }

        public void onFailure(int code, String msg) {
            events.add("pay:fail:" + code + ":" + msg);
        }

        public void onCancel() {
            events.add("pay:cancel");
        }

        public void onComplete() {
            events.add("pay:complete");
        }

        public void onOrderId(String orderNo) {
            events.add("order:" + orderNo);
        }
    };

    private final SubmitRoleCallBackListener submit = new SubmitRoleCallBackListener() {
        public void onFailure(int code, String msg) {
            events.add("submit:fail:" + code + ":" + msg);
        }

        public void onSuccess(Object data) {
            // Records only whether the success data is a Long; the role test expects true.
            events.add("submit:ok:" + (data instanceof Long));
        }
    };

    private final ExitCallBackLister exit = new ExitCallBackLister() {
        public void onExitDialogCancel() {
            events.add("exit:cancel");
        }

        public void onExitDialogSuccess() {
            events.add("exit:success");
        }

        public void onNotExitDialog() {
            events.add("exit:none");
        }
    };

    @Before
    public void startGame() throws Exception {
        // Kept so tests can read the requests the SDK sent and reroute endpoints with route.
        server = BackendStandIn.get();
        // Restarts on the Application Robolectric made for this test, so the SDK's singletons
        // refer to it and not to a previous test's.
        SdkReset.restart(RuntimeEnvironment.getApplication());
        // setup drives the activity through create, start and resume, giving the SDK a live
        // activity whose fragment manager can host its dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = ZQSDKAPI.getInstance();
        // the game forwards its activity's onCreate; the Quick platform starts there
        api.onCreate(activity, null);
    }

    @After
    public void leaveNoSdkBehind() throws Exception {
        // Without this, singletons built by the last test here would remain for other test classes
        // in the same JVM.
        SdkReset.forget();
    }

    /** The first event starting with prefix, waiting for it; events seen so far are dropped. */
    private String next(final String prefix) throws Exception {
        // One-element array because the lambda can only capture effectively final locals.
        final String[] found = new String[1];
        XsdkTestSupport.await(() -> {
            synchronized (events) {
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).startsWith(prefix)) {
                        found[0] = events.get(i);
                        // Clearing up to and including the match stops stale events from
                        // satisfying a later call; for example, with [init:ok, account:{...}],
                        // next("account:") returns the second entry and leaves the list empty.
                        events.subList(0, i + 1).clear();
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private JSONObject accountEvent() throws Exception {
        // Strips the tag and parses the rest, so a payload that is not JSON fails with
        // JSONException.
        return new JSONObject(next("account:").substring("account:".length()));
    }

    /**
     * Precondition for the pay and role tests: init must report ok before login, and 1000 is the
     * event type these tests expect after a first login.
     */
    private void initAndLogin() throws Exception {
        api.init(activity, account, initListener);
        assertEquals("init:ok", next("init:"));
        api.login(activity);
        assertEquals(1000, accountEvent().getInt("eventType"));
    }

    @Test
    public void initRefusesBadInputThenStartsOnce() throws Exception {
        try {
            // A null init listener is refused synchronously with the ZQ flavour's
            // SDKParametersException.
            api.init(activity, account, null);
            fail();
        } catch (SDKParametersException expected) {
            // the flavour's own type
        }
        // An empty app_id makes init report a failure whose message ends with the code in
        // brackets, here [512]; initSuccessed stays false.
        SdkCache.getInstance().put("app_id", "");
        api.init(activity, account, initListener);
        String failure = next("init:");
        assertTrue(failure, failure.startsWith("init:fail:") && failure.endsWith("[512]"));
        assertFalse(api.initSuccessed());

        SdkCache.getInstance().put("app_id", "1001");
        api.init(activity, account, initListener);
        assertEquals("init:ok", next("init:"));
        assertTrue(api.initSuccessed());
        assertNotNull(server.last("time/v1/timestamp"));
        assertEquals("2001", server.last("app/v1/devices/init").param("game_id"));
        assertNull("notice OFF: no dialog", activity.getFragmentManager()
                .findFragmentByTag(H5WebDialogFragment.class.getName()));

        // A repeated init after success answers ok again without sending anything, so the request
        // count is unchanged.
        int requests = server.requests().size();
        api.init(activity, account, initListener);
        assertEquals("init:ok", next("init:"));
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void loginSwitchAndLogoutReachTheGame() throws Exception {
        api.init(activity, account, initListener);
        // Used only to wait; the value is not checked.
        next("init:ok");
        // Logout with nobody signed in still reaches the game as event 1007 with status 1100 and a
        // non-empty message, and its playerInfo has no token.
        api.logout(activity);
        JSONObject event = accountEvent();
        assertEquals(1007, event.getInt("eventType"));
        assertEquals(1100, event.getInt("statusCode"));
        assertFalse(event.getString("message").isEmpty()); // the game reads "message"
        assertFalse(event.getJSONObject("playerInfo").has("token"));

        api.login(activity);
        event = accountEvent();
        assertEquals(1000, event.getInt("eventType"));
        assertEquals(201, event.getInt("statusCode"));
        // ConvergenceApi.userOf must resolve the issued token to quick_uid, the uid the channel
        // passed in the authorize extras.
        String token = event.getJSONObject("playerInfo").getString("token");
        assertEquals("quick_uid", ConvergenceApi.userOf(token));
        assertTrue(server.last("app/v1/members/authorize").param("extras")
                .startsWith("UID=quick_uid&username=quick_user&token=quick_token_"));

        // Switching takes two calls: switchAccount reports 1006, then the next login reports 1009
        // with a different token that still resolves to a user.
        api.switchAccount(activity);
        assertEquals(1006, accountEvent().getInt("eventType"));
        api.login(activity);
        event = accountEvent();
        assertEquals(1009, event.getInt("eventType"));
        String newToken = event.getJSONObject("playerInfo").getString("token");
        assertNotEquals(token, newToken);
        assertNotNull(ConvergenceApi.userOf(newToken));
        // the platform's own switch menu fails: reported as a failure (1010), not a cancel
        Platform.getInstance().getSwitchAccountNotifier().onFailed("network down", "");
        assertEquals(1010, accountEvent().getInt("eventType"));

        // Logout after a login reports 1006 with status 201 and sets user_id to "" and is_login to
        // false in SdkCache.
        api.logout(activity);
        event = accountEvent();
        assertEquals(1006, event.getInt("eventType"));
        assertEquals(201, event.getInt("statusCode"));
        assertEquals("", SdkCache.getInstance().get("user_id"));
        assertEquals(Boolean.FALSE, SdkCache.getInstance().get("is_login"));

        // the backend refuses the sign-in: 1001 with its code, nobody signed in
        server.route("app/v1/members/authorize", r -> BackendStandIn.fail(1003, "no such user"));
        api.login(activity);
        event = accountEvent();
        // The backend's refusal code is passed through as statusCode, here 1003.
        assertEquals(1001, event.getInt("eventType"));
        assertEquals(1003, event.getInt("statusCode"));
        assertEquals(Boolean.FALSE, SdkCache.getInstance().get("is_login"));
    }

    @Test
    public void jsAndHmgApplicationsStartTheSdkWithTheirOwnConfig() throws Exception {
        // Each row pairs a flavour Application class with the channel id its config must give;
        // both must also read app_id 1001 and channel name xsdk_channel.
        String[][] flavours = {{"com.js.gamesdk.JSSDKApplication", "3800"},
                {"com.elrirel.gamesdk.HMGSDKApplication", "62"}};
        // attachBaseContext is protected on ContextWrapper, so it is invoked by reflection to run
        // each flavour's start-up on the Robolectric base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        for (String[] flavour : flavours) {
            // Forgetting before each flavour makes its start-up build SdkCache and the project
            // afresh instead of finding the previous flavour's.
            SdkReset.forget();
            // Class.newInstance needs an accessible no-argument constructor and rethrows whatever
            // that constructor throws.
            Application app = (Application) Class.forName(flavour[0]).newInstance();
            attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
            assertEquals(flavour[0], "1001", SdkCache.getInstance().getAppId());
            assertEquals(flavour[0], flavour[1], SdkCache.getInstance().getChannelId());
            assertEquals(flavour[0], "xsdk_channel", SdkCache.getInstance().getChannelName());
            assertTrue(ProjectLoader.getProject().isFunctionSupported(253)); // its channel is built
        }
        // Puts the Robolectric Application back into AppContext after the flavour start-ups ran
        // against their own instances.
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customManifestIdsReplaceOnlyTheIdsTheManifestNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle partial = new Bundle();
        partial.putInt("custom_app_id", 7001);
        // Runs twice: with no meta-data the cached app_id 1001 stays; with meta-data naming only
        // custom_app_id, app_id becomes 7001 while channel_id stays 62.
        for (Bundle metaData : new Bundle[]{null, partial}) {
            // Writing metaData on the shadow's package info changes what PackageManager reports
            // for this package to the code under test.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            SdkReset.forget();
            // After forget, SdkCache.init with an empty SdkConfig builds a new cache, which the
            // puts then fill as config loading would.
            SdkCache cache = SdkCache.init(app, new SdkConfig());
            cache.put("app_id", "1001");
            cache.put("channel_id", "62");
            cache.put("is_custom", "1"); // as a config asset with "is_custom":"1" sets it
            GameConfigCache.getInstance(app, "CommonSDKConfig.json"); // no such asset: adds nothing
            assertEquals(metaData == null ? "1001" : "7001", cache.getAppId());
            assertEquals("62", cache.getChannelId());
        }
    }

    /**
     * Default order of 600 cents for gem-60 and role-1; tests change only the amount or cpOrder.
     */
    private PayParams payParams(String cpOrder) {
        PayParams p = new PayParams();
        p.setAmount(600);
        p.setProductId("gem-60");
        p.setProductName("60 gems");
        p.setProductDesc("a bag of gems");
        p.setRoleId("role-1");
        p.setRoleName("Hero");
        p.setRoleLevel("12");
        p.setServerId("s1");
        p.setServerName("Server One");
        p.setCpOrder(cpOrder);
        return p;
    }

    @Test
    public void payCreatesAnOrderThenReportsTheChannelAnswer() throws Exception {
        initAndLogin();
        // The order id arrives before the pay result; it must hold the cp order and role id from
        // PayParams and reach Payment as the channel's cp order id.
        api.pay(activity, payParams("cp-1"), purchase);
        String orderNo = next("order:").substring("order:".length());
        assertEquals("cp-1", ConvergenceApi.order(orderNo).get("cp_order_no"));
        assertEquals("role-1", ConvergenceApi.order(orderNo).get("player_id"));
        assertEquals(orderNo, Payment.getInstance().getLastOrder().getCpOrderID());
        // forget left Payment answering UNPAID, so this first pay fails with 1511 and the
        // channel's message, the code repeated in brackets.
        assertEquals("pay:fail:1511:c_pay failed msg:unpaid[1511]", next("pay:"));

        // answerNextPay scripts the channel's next answer; CANCELLED reaches the game as onCancel
        // after a new order id.
        Payment.getInstance().answerNextPay(Payment.CANCELLED);
        api.pay(activity, payParams("cp-2"), purchase);
        String second = next("order:").substring("order:".length());
        assertNotEquals(orderNo, second);
        assertEquals("pay:cancel", next("pay:"));

        Payment.getInstance().answerNextPay(Payment.PAID);
        PayParams cents = payParams("cp-3");
        cents.setAmount(650);
        // 650 cents must reach Payment as 6.5, so the conversion divides by 100 without integer
        // truncation.
        api.pay(activity, cents, purchase);
        assertEquals("pay:ok", next("pay:"));
        assertEquals(6.5, Payment.getInstance().getLastOrder().getAmount(), 0); // cents to yuan, nothing lost

        // An empty cpOrder fails with code 512.
        api.pay(activity, payParams(""), purchase);
        assertTrue(next("pay:").startsWith("pay:fail:512:"));

        // an order answer that is not JSON fails the pay
        server.route("app/v1/orders", r -> BackendStandIn.ok("\"busy\""));
        api.pay(activity, payParams("cp-4"), purchase);
        assertTrue(next("pay:").startsWith("pay:fail:1101:"));
    }

    private GameRoleParams role(int dataType) {
        GameRoleParams r = new GameRoleParams();
        r.setDataType(dataType);
        r.setRoleId("role-1");
        r.setRoleName("Hero");
        r.setRoleLevel("12");
        r.setRolePower("3400");
        r.setServerId("s1");
        r.setServerName("Server One");
        r.setRoleVipLevel("3");
        r.setRoleUnionName("Guild");
        r.setRoleCreateTime(1700000000L);
        return r;
    }

    @Test
    public void submitRoleDataReportsEachFieldUnderItsKey() throws Exception {
        initAndLogin();
        // dataType 3 is accepted and sent with each field under its backend key; dataType 0 is
        // refused with 512.
        api.submitRoleData(activity, role(3), submit);
        assertEquals("submit:ok:true", next("submit:"));
        BackendStandIn.Request sent = server.last("app/v1/game_players");
        assertEquals("role-1", sent.param("player_id"));
        assertEquals("Hero", sent.param("player_name"));
        assertEquals("12", sent.param("player_level"));
        assertEquals("3400", sent.param("player_power"));
        assertEquals("s1", sent.param("server_id"));
        assertEquals("Server One", sent.param("server_name"));
        assertEquals("3", sent.param("vip_level"));
        // union_id is sent empty because role() sets no union id.
        assertEquals("", sent.param("union_id"));
        assertEquals("Guild", sent.param("union_name"));
        assertEquals("1700000000", sent.param("reg_time"));
        // Submission also stores the role on the channel's User object.
        assertEquals("role-1", User.getInstance().getGameRoleInfo().getGameRoleID());

        api.submitRoleData(activity, role(0), submit);
        assertEquals("submit:fail:512:dataType incorrect", next("submit:"));
    }

    @Test
    public void exitAsksThePlatform() throws Exception {
        // With the exit-dialog flag false, as forget leaves it, the platform reports no dialog;
        // set to true, exit reports success.
        api.exit(activity, exit);
        assertEquals("exit:none", next("exit:"));
        Platform.getInstance().setShowExitDialog(true);
        api.exit(activity, exit);
        assertEquals("exit:success", next("exit:"));
        try {
            // A null activity, or a null listener on HMG, is refused synchronously, each flavour
            // throwing its own SDKParametersException type.
            api.exit(null, exit);
            fail();
        } catch (SDKParametersException expected) {
            // the flavour's own type
        }
        try {
            com.elrirel.gamesdk.api.HMGSDKAPI.getInstance().exit(activity, null);
            fail();
        } catch (com.elrirel.gamesdk.common.base.exception.SDKParametersException expected) {
            // the HMG flavour's own type
        }
    }

    @Test
    public void floatViewFollowsTheActivityOnceLoggedIn() throws Exception {
        api.init(activity, account, initListener);
        next("init:ok");
        // Before login, onResume makes no Extend call; after login, resume and stop each record
        // one, 103 then 104.
        api.onResume(activity);
        assertTrue("not logged in: not shown", Extend.getInstance().calls().isEmpty());
        api.login(activity);
        accountEvent();
        // Drops calls made during login so only the resume and stop calls are compared.
        Extend.getInstance().clearCalls();
        api.onResume(activity);
        api.onStop(activity);
        assertEquals(Arrays.asList(103, 104), Extend.getInstance().calls());
        // Functions 250 through 253 must be supported and 254 must not.
        for (int function = 250; function <= 253; function++) {
            assertTrue(String.valueOf(function), api.isFunctionSupported(function));
        }
        assertFalse(api.isFunctionSupported(254));
    }

    private View noticeCloseButton(Activity game) throws Exception {
        // The notice is shown asynchronously after init, so its fragment is awaited by tag before
        // the close button is looked up.
        XsdkTestSupport.await(() -> game.getFragmentManager()
                .findFragmentByTag(H5WebDialogFragment.class.getName()) != null);
        H5WebDialogFragment notice = (H5WebDialogFragment) game.getFragmentManager()
                .findFragmentByTag(H5WebDialogFragment.class.getName());
        assertTrue(notice.getDialog().isShowing());
        return notice.getView().findViewById(R.id.zq_bt_close_dialog);
    }

    @Test
    public void initNoticeIsClosableOnlyWhenTheServerAllows() throws Exception {
        // ON_ALLOW_CLOSE shows a visible close button whose click removes the dialog fragment;
        // plain ON hides the button as GONE.
        ConvergenceApi.setNotice("ON_ALLOW_CLOSE", BackendStandIn.origin() + "/notice");
        api.init(activity, account, initListener);
        assertEquals("init:ok", next("init:"));
        View close = noticeCloseButton(activity);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        XsdkTestSupport.await(() -> activity.getFragmentManager()
                .findFragmentByTag(H5WebDialogFragment.class.getName()) == null);

        // Called again to restart the SDK and create a new activity, so the second init runs
        // afresh and shows the notice again.
        startGame();
        ConvergenceApi.setNotice("ON", BackendStandIn.origin() + "/notice");
        api.init(activity, account, initListener);
        assertEquals("init:ok", next("init:"));
        assertEquals(View.GONE, noticeCloseButton(activity).getVisibility());
    }

    @Test
    public void qkfxPluginSeesTheRoleAndItsDialogClosesTheGame() throws Exception {
        // Registers the qkfx plugins so SET_GAME_ROLE holds a SetGameRolePlugin, which then sees
        // the submitted role and logs its id.
        new Manager().registerPlugins(PluginManager.getInstance());
        assertTrue(PluginManager.getInstance().getPlugin(PluginNode.SET_GAME_ROLE) instanceof SetGameRolePlugin);
        initAndLogin();
        api.submitRoleData(activity, role(2), submit);
        next("submit:");
        // Reads the latest entry under Manager.TAG; if nothing was logged, get(-1) throws
        // IndexOutOfBoundsException.
        assertTrue(ShadowLog.getLogsForTag(Manager.TAG).get(ShadowLog.getLogsForTag(Manager.TAG).size() - 1)
                .msg.contains("roleId=role-1"));

        api.exit(activity, exit);
        assertEquals("exit:none", next("exit:"));
        // Exit first reports no dialog; clicking the view with id 10004 in the qkfx AlertDialog
        // then makes the SDK report exit success.
        AlertDialog dialog = new AlertDialog(activity);
        dialog.show();
        dialog.findViewById(10004).performClick();
        assertEquals("exit:success", next("exit:"));
    }
}

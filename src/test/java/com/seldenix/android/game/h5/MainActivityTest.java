/*
 * Starts the H5 app as Android would, through AppHost, and checks each stage against the
 * BackendStandIn server: permissions before init, init opening the login screen, login loading the
 * game page, the page's bridge calls, the cashier, the back-key dialog, the notice page and the
 * web view's loading overlay and alerts. Every test begins with AppHost.freshProcess, and most
 * reach their state through started or loggedIn. Background answers are waited for with await, and
 * settle is used to show that something did not happen. The last tests check the splash screen and
 * the XSDK channel's replies to calls made without an activity.
 */
package com.seldenix.android.game.h5;

import static com.seldenix.android.game.XsdkTestSupport.await;
import static com.seldenix.android.game.h5.AppHost.log;
import static com.seldenix.android.game.h5.AppHost.opened;
import static com.seldenix.android.game.h5.AppHost.page;
import static com.seldenix.android.game.h5.AppHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.gamesdk.channel.SplashActivity;
import com.common.gamesdk.channel.xsdk.XSDKChannelSDK;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.view.H5WebDialogFragment;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.framework.web.WebProgressBarUtil;
import com.seldenix.android.game.framework.web.X5WebView;
import com.seldenix.android.game.permissions.RxPermissions;
import com.seldenix.android.game.sdk.ui.AccountActivity;
import com.seldenix.android.game.sdk.ui.ExitConfirmDialog;
import com.seldenix.android.game.sdk.ui.PayActivity;
import com.seldenix.android.game.util.DynamicResource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.BackendStandIn;
import standin.ConvergenceApi;
import standin.XsdkApi;

/** The H5 app as Android starts it (H5Application from the manifest, MainActivity from the launcher). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * roleLevel "10" and roleVipLevel "3" are the values that
     * gamePageReportsItsRoleAndReadsTheVersion expects to see as player_level and vip_level in the
     * requests.
     */
    private static final String ROLE = "{\"dataType\":2,\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\","
            + "\"rolePower\":\"900\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleVipLevel\":\"3\"}";
    /**
     * The JSON is left without its closing brace. Each use appends either just "}" or a cpOrder
     * field followed by "}".
     */
    private static final String ITEM = "{\"productId\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"amount\":6,\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"rolePower\":\"900\","
            + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"extraInfo\":\"x\",\"notifyUrl\":\"http://127.0.0.1:18080/notify\"";

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // The server is reset before each test, and so is the static SDK state that Robolectric
        // would otherwise carry over.
        server = AppHost.freshProcess();
    }

    private static int shown(MainActivity app, int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE for the view with this id.
        return app.findViewById(id).getVisibility();
    }

    /** Launches the app and waits for init to open the login screen. */
    private static MainActivity started() throws Exception {
        MainActivity app = AppHost.launch().get();
        // If init fails the login button stays INVISIBLE, as initFailureKeepsTheButtonHidden
        // shows, so this wait then fails after 10 s.
        await(() -> shown(app, R.id.btnLogin) == View.VISIBLE);
        return app;
    }

    private static MainActivity loggedIn() throws Exception {
        // The account must exist on the server before launch, because login happens against it
        // right after init.
        XsdkApi.addAccount("player01", "secret01", "", "", "");
        MainActivity app = started();
        AppHost.loginOnScreen(opened(AccountActivity.class), "player01", "secret01");
        // A URL loaded into the game web view is taken as proof that the login went through.
        await(() -> web(app).getLastLoadedUrl() != null);
        return app;
    }

    @Test
    public void startInitOpensTheLoginScreen() throws Exception {
        MainActivity app = started();
        // server.last returns null for a path that was never requested, so this proves init
        // reached the server.
        assertNotNull(server.last("app/v1/devices/init"));
        assertNotNull(opened(AccountActivity.class));
        assertEquals(View.VISIBLE, shown(app, R.id.flPreview));
        assertEquals(View.INVISIBLE, shown(app, R.id.wvContent));
    }

    @Test
    public void permissionsAreAskedBeforeInit() throws Exception {
        // Built without a launcher intent and without any grants, so MainActivity has to ask for
        // permissions first.
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        XsdkTestSupport.settle();
        assertNull(server.last("app/v1/devices/init"));
        // The permission request runs through a fragment added under RxPermissions' simple class
        // name.
        Fragment ask = app.getFragmentManager().findFragmentByTag(RxPermissions.class.getSimpleName());
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE};
        int ok = PackageManager.PERMISSION_GRANTED;
        // the user allows all three: the system records it and answers the fragment
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        ask.onRequestPermissionsResult(42, asked, new int[] {ok, ok, ok});
        await(() -> shown(app, R.id.btnLogin) == View.VISIBLE);
        assertNotNull(server.last("app/v1/devices/init"));
    }

    @Test
    public void oneDeniedPermissionAnswersFalse() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The requested permissions are answered together: one denial produces a single false
        // rather than one answer per permission.
        new RxPermissions(host).request(asked).subscribe(answers::add);
        AppHost.idle();
        host.getFragmentManager().findFragmentByTag(RxPermissions.class.getSimpleName()).onRequestPermissionsResult(42,
                asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(false), answers);
    }

    @Test
    public void initFailureKeepsTheButtonHidden() throws Exception {
        // Every init request gets a 500 reply from the server.
        server.route("app/v1/devices/init", r -> BackendStandIn.fail(500, "refused"));
        MainActivity app = AppHost.launch().get();
        await(() -> log().contains("初始化失败"));
        // settle gives any late answer time to arrive, so the button is checked after everything
        // has landed.
        XsdkTestSupport.settle();
        assertEquals(View.INVISIBLE, shown(app, R.id.btnLogin));
        assertNull(opened(AccountActivity.class));
        // A click on the hidden login button before init has succeeded starts nothing.
        app.findViewById(R.id.btnLogin).performClick(); // nothing before init
        assertNull(opened(AccountActivity.class));
    }

    @Test
    public void loginLoadsTheGamePage() throws Exception {
        XsdkApi.addAccount("player01", "secret01", "", "", "");
        MainActivity app = started();
        // Backing out of the login screen cancels it. The app then logs a line containing
        // eventType 1002 while staying on the preview.
        opened(AccountActivity.class).onBackPressed(); // cancelled
        await(() -> log().contains("\"eventType\":1002"));
        assertEquals(View.VISIBLE, shown(app, R.id.flPreview));
        assertNull(web(app).getLastLoadedUrl());

        // The cancelled login screen is taken down before the button opens a new one.
        AppHost.closeFinished();
        app.findViewById(R.id.btnLogin).performClick();
        AppHost.loginOnScreen(opened(AccountActivity.class), "player01", "secret01");
        await(() -> web(app).getLastLoadedUrl() != null);
        String url = web(app).getLastLoadedUrl();
        String prefix = "https://m.h5-portal.example/games/1001?token=";
        assertTrue(url, url.startsWith(prefix));
        // The token after the prefix must be one that ConvergenceApi knows a user for, which ties
        // the page URL to this login.
        assertNotNull(ConvergenceApi.userOf(url.substring(prefix.length())));
        assertEquals(View.GONE, shown(app, R.id.flPreview));
        assertEquals(View.VISIBLE, shown(app, R.id.wvContent));
    }

    @Test
    public void gamePageReportsItsRoleAndReadsTheVersion() throws Exception {
        MainActivity app = loggedIn();
        assertEquals("1.0.0", page(app, "getVersionName"));
        assertEquals("1", page(app, "getVersionCode"));

        page(app, "submitRoleData", ROLE);
        // One role submission sends two requests, and both carry the level and VIP level from
        // ROLE.
        await(() -> server.last("app/v1/game_players") != null && server.last("app/v1/players") != null);
        for (String path : new String[] {"app/v1/game_players", "app/v1/players"}) {
            assertEquals(path, "10", server.last(path).param("player_level"));
            assertEquals(path, "3", server.last(path).param("vip_level"));
        }
        await(() -> log().contains("角色信息提交成功"));

        // The request count is taken so that the next, invalid submission can be shown to send
        // nothing.
        int sent = server.requests().size();
        // A role without the fields of ROLE makes MainActivity log a parsing error instead of
        // sending anything.
        page(app, "submitRoleData", "{\"dataType\":0}");
        // settle is needed because the check is that no request arrives, which await cannot wait
        // for.
        XsdkTestSupport.settle();
        assertTrue(log().contains("解析角色数据异常"));
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void payOpensTheCashierAndReportsItsResult() throws Exception {
        MainActivity app = loggedIn();
        // Without cpOrder the payment fails in the app, and no order request reaches the server.
        page(app, "pay", ITEM + "}"); // no cpOrder
        await(() -> log().contains("支付失败(512)"));
        assertNull(server.last("app/v1/orders"));

        page(app, "pay", ITEM + ",\"cpOrder\":\"cp-1\"}");
        await(() -> log().contains("订单创建成功 ORD-"));
        // peekNextStartedActivity leaves the intent on the queue, so opened can still take it on
        // the next line.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayActivity cashier = opened(PayActivity.class);
        assertNotNull(cashier);
        assertEquals("cp-1", server.last("app/v1/orders").param("cp_order_no"));

        WebView page = find(cashier.getWindow().getDecorView(), WebView.class);
        // The WebViewClient is handed the close URL the way a tap in the cashier page would be,
        // and the app then logs a cancelled payment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "zqhd://close/"); // the user closes it
        await(() -> log().contains("支付取消"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeLeaving() throws Exception {
        MainActivity app = started();
        // The back key shows ExitConfirmDialog instead of finishing the activity.
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog);
        assertTrue(dialog.isShowing());
        // Choosing to continue closes the dialog and leaves the app running.
        dialog.findViewById(DynamicResource.id(app, "btnContinue")).performClick();
        await(() -> log().contains("取消退出游戏"));
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());
    }

    @Test
    public void initNoticeShowsTheNoticePage() throws Exception {
        // The notice is set on ConvergenceApi before launch, so init already returns it.
        ConvergenceApi.setNotice("ON_ALLOW_CLOSE", BackendStandIn.origin() + "/notice.html");
        MainActivity app = started();
        // The notice fragment is added under its class name as the tag and shows up
        // asynchronously, so the test waits for it.
        await(() -> app.getFragmentManager().findFragmentByTag(H5WebDialogFragment.class.getName()) != null);
        DialogFragment notice = (DialogFragment) app.getFragmentManager()
                .findFragmentByTag(H5WebDialogFragment.class.getName());
        assertTrue(notice.getDialog().isShowing());
        WebView page = find(notice.getDialog().getWindow().getDecorView(), WebView.class);
        assertEquals(BackendStandIn.origin() + "/notice.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pageLoadOverlayAndAlert() throws Exception {
        MainActivity app = loggedIn();
        ShadowWebView web = web(app);
        WebView view = (WebView) ((X5WebView) app.findViewById(R.id.wvContent)).getView();
        ViewGroup content = app.findViewById(android.R.id.content);
        // The child count before the page starts loading tells overlay() where the added overlay
        // sits.
        int children = content.getChildCount();
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        assertEquals("正在进入0%", overlay(content, children));
        // A progress report updates the overlay's text to the given percentage.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals("正在进入40%", overlay(content, children));
        // At 100 the overlay is removed, so the child count goes back to where it was.
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(children, content.getChildCount());
        // After removal, a late progress value and a new start followed by a finish leave no
        // overlay behind.
        web.getWebChromeClient().onProgressChanged(view, 60); // late report: nothing to update
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals(children, content.getChildCount());

        final boolean[] answered = {false};
        // onJsAlert returns true and confirms the JsResult at once, so the page does not wait for
        // the dialog to be closed.
        assertTrue(web.getWebChromeClient().onJsAlert(view, web.getLastLoadedUrl(), "hello",
                new JsResult(r -> answered[0] = true)));
        assertTrue("the page goes on at once", answered[0]);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("H5 Game", shadowOf(alert).getTitle().toString());
        assertEquals("hello", shadowOf(alert).getMessage().toString());
        // The positive button only takes effect once the main looper has run.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void loadingOverlayShowsOnTheNextScreen() throws Exception {
        // a screen closes while its page still loads, so its overlay is never hidden
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // showLoadingDialog puts the overlay on the first activity, and that activity is then
        // destroyed without the page ever finishing.
        new X5WebView(first.get()).showLoadingDialog();
        first.pause().stop().destroy();
        // mRelativeLayout is a private static field of WebProgressBarUtil, so it is read by
        // reflection.
        Field held = WebProgressBarUtil.class.getDeclaredField("mRelativeLayout");
        held.setAccessible(true);
        assertNull(held.get(null)); // the destroyed screen's overlay is let go

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the view in code must set up the same clients and JavaScript as a layout
        // inflation would, which is what the following lines check.
        X5WebView made = new X5WebView(next); // built in code, not from a layout
        ShadowWebView web = shadowOf((WebView) made.getView());
        assertNotNull(web.getWebViewClient());
        assertNotNull(web.getWebChromeClient());
        assertTrue(made.getSettings().getJavaScriptEnabled());
        ViewGroup content = next.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // The overlay has to appear on the new activity, not on the destroyed one whose static
        // reference was cleared.
        web.getWebViewClient().onPageStarted((WebView) made.getView(), "http://127.0.0.1:18080/", null);
        assertEquals("正在进入0%", overlay(content, children));
        web.getWebViewClient().onPageFinished((WebView) made.getView(), "http://127.0.0.1:18080/");
        AppHost.idle();
        assertEquals(children, content.getChildCount());
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void releaseBuildKeepsPageDebuggingOffAndUnknownLinksStay() throws Exception {
        // The shadow's static value survives between tests, so it is reset to null. A non-null
        // value afterwards proves that the app made the call.
        DebugSwitch.enabled = null;
        MainActivity app = started();
        assertEquals(Boolean.FALSE, DebugSwitch.enabled);

        // With checkActivities(true), Robolectric throws when startActivity finds no activity for
        // an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles weixin://
        WebView view = (WebView) ((X5WebView) app.findViewById(R.id.wvContent)).getView();
        // The URL's scheme is handled by no activity. The client still reports the URL as handled,
        // and the app stays open.
        assertTrue(web(app).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        assertFalse(app.isFinishing());
    }

    /** Keeps what the app last set for web-content debugging (Robolectric's own shadow drops it). */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * null until setWebContentsDebuggingEnabled is called, then the last value passed.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    private static String overlay(ViewGroup content, int children) {
        // Exactly one child must have been added, and it sits at index children, just after the
        // original children.
        assertEquals(children + 1, content.getChildCount());
        ViewGroup overlay = (ViewGroup) content.getChildAt(children);
        return ((TextView) overlay.getChildAt(0)).getText().toString();
    }

    @Test
    public void splashStartsTheGame() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // The splash screen starts MainActivity on its own and finishes itself once the queued
        // tasks have run.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void xsdkChannelAnswersTheCallsXsdkRefuses() {
        final List<String> heard = new ArrayList<>();
        // Records "ok" for a success or the code as text for a failure, in the order the replies
        // arrive.
        ResultCallback<Object> listener = new ResultCallback<Object>() {
            public void onSuccess(Object result) {
                heard.add("ok");
            }

            public void onFailure(int code, String msg) {
                heard.add(String.valueOf(code));
            }
        };
        XSDKChannelSDK channel = new XSDKChannelSDK();
        HashMap<String, Object> order = new HashMap<>();
        order.put("amount", 600);
        // The init and the following calls all get null for the activity, which gives one failure
        // code per call.
        channel.init(null, null, listener, listener); // XSDK refuses a null activity
        channel.login(null, null);
        channel.switchAccount(null);
        channel.logout(null);
        channel.pay(null, order, listener);
        channel.exit(null, listener);
        // There are six codes for six calls, in call order. login, switchAccount and logout get no
        // listener of their own here, so their codes can only have come through the listeners
        // handed to init.
        assertEquals(Arrays.asList("500", "1501", "1503", "1505", "1511", "500"), heard);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first, includes the starting view itself and returns the first
        // match. It returns null when nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

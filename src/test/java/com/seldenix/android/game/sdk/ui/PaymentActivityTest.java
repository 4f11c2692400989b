/*
 * Starts PaymentActivity directly with a PaymentParameters extra and taps its pay-method icons. It
 * covers the logged-out refusal, a missing WeChat app, an Alipay order that comes back unpaid, and
 * platform coins with a short balance and with a zero-amount order. It also delivers a WeChat
 * cancel answer to a separately built WeChatPayActivity and checks the open cashier reacts.
 * pause() is called before each icon tap so the guard does not swallow it. Platform-coin pay is
 * opened by setting PLATFORM_CURRENCY_PAY_OFF to 0 and is set back to 1 in a finally block, even
 * if an assertion fails.
 */
package com.seldenix.android.game.sdk.ui;

import static com.seldenix.android.game.sdk.ui.UiTestSupport.tap;
import static com.seldenix.android.game.XsdkTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;
import com.seldenix.android.game.util.DynamicResource;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.BackendStandIn;
import standin.XsdkApi;

/** The native cashier, started as a library screen with the order in bundle_payment_parcelable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentActivityTest {

    private static View open(Activity host) {
        return open(host, 600);
    }

    /**
     * Each call starts a new PaymentActivity and returns the decor view of the one just started.
     */
    private static View open(Activity host, long amount) {
        PaymentParameters p = new PaymentParameters();
        p.setProductId("gem60");
        p.setProductName("60 gems");
        p.setAmount(amount);
        p.setCpOrderNo("cp-1");
        host.startActivity(new Intent(host, PaymentActivity.class).putExtra(PaymentActivity.BUNDLE_PAYMENT_PARCELABLE, p));
        return UiTestSupport.next(PaymentActivity.class).getWindow().getDecorView();
    }

    /**
     * Counts requests whose path ends with the Alipay order path, so a new order can be detected
     * after earlier ones.
     */
    private static long alipayOrders(BackendStandIn server) {
        return server.requests().stream().filter(r -> r.path.endsWith("orders/alipay/app")).count();
    }

    /** Lets the double-tap guard's half second pass. */
    private static void pause() {
        // 600 ms is 100 ms more than the half-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void alipayUnpaidWechatMissingAndPlatformCoins() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        // Before login the cashier still opens, but refuses the Alipay tap with the not-logged-in
        // toast.
        View loggedOut = open(host);
        pause();
        tap(loggedOut, "ivAliPay");
        assertEquals("未登录！请先登录", toast());

        XsdkTestSupport.login(host, events, "player01", "secret123");
        View root = open(host);
        // With the config at its default, the platform-coin icon stays GONE.
        assertEquals(View.GONE, UiTestSupport.view(root, "ivPlatformCurrencyPay").getVisibility());
        pause();
        tap(root, "ivWechatPay");
        assertEquals("请先安装微信", toast());

        // Alipay: the order is made, the (stand-in) Alipay app answers unpaid → cancel view
        pause();
        tap(root, "ivAliPay");
        XsdkTestSupport.await(() -> events.first(9) != null);
        assertNotNull(server.last("app/v1/orders/alipay/app"));
        // The unpaid answer posts event 9, and its PaymentResponse carries an order id starting
        // with ALIPAY.
        assertTrue(((PaymentResponse) events.first(9)[1]).getOrderID().startsWith("ALIPAY"));
        XsdkTestSupport.await(() -> UiTestSupport.isShown(root, "btnBackGame"));
        // The button's context is the cashier activity; it is kept so its finishing can be checked
        // after the tap.
        Activity cashier = (Activity) UiTestSupport.view(root, "btnBackGame").getContext();
        tap(root, "btnBackGame");
        assertTrue(cashier.isFinishing());

        // platform coins, when the config opens them: the balance (0) is short of the amount
        ConfigWrapper.getInstance().put(ConfigWrapper.PLATFORM_CURRENCY_PAY_OFF, 0);
        try {
            View coins = open(host);
            ImageView icon = UiTestSupport.view(coins, "ivPlatformCurrencyPay");
            // The icon shows the unavailable drawable, looked up by name through DynamicResource,
            // because the balance of 0 is below 600.
            assertEquals(DynamicResource.drawable(host, "xsdk_recharge_un_platform_currency"),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            pause();
            tap(coins, "ivPlatformCurrencyPay");
            assertEquals("平台币不足，请选择别的支付方式！", toast());

            // a free item: cancelling in the confirm dialog reports the cancel, and back on the
            // pay view another way can still be taken
            events.events.clear();
            // With amount 0, a balance of 0 is enough, so a confirm dialog appears instead of the
            // short-balance toast.
            View free = open(host, 0);
            Activity freeCashier = (Activity) UiTestSupport.view(free, "ivAliPay").getContext();
            pause();
            tap(free, "ivPlatformCurrencyPay");
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btnCancel");
            assertNotNull(events.first(9));
            assertTrue(UiTestSupport.isShown(free, "btnBackGame"));
            // Back on the cancel view returns to the method view. The Alipay count is taken before
            // the tap so the wait detects exactly one new order.
            freeCashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            long orders = alipayOrders(server);
            pause();
            tap(free, "ivAliPay");
            XsdkTestSupport.await(() -> alipayOrders(server) > orders);
        } finally {
            ConfigWrapper.getInstance().put(ConfigWrapper.PLATFORM_CURRENCY_PAY_OFF, 1);
        }
        events.detach();
    }

    /** WeChat answers "cancelled" (no prepay id): the cashier shows it, the game gets event 9. */
    @Test
    public void wechatResultStaysInTheApp() throws Exception {
        XsdkTestSupport.backend();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        View root = open(host);
        // the cashier listens inside the app only, and the answer never leaves the app
        String action = "com.seldenix.android.cf6c84607854c3d4ac70ba2e5184c110.action";
        // Neither a receiver registered on the application nor any broadcast sent afterwards may
        // use this action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // WeChatPayActivity is built on its own and given a user-cancel response. The cashier
        // opened earlier must then post event 9 and show its cancel view.
        Robolectric.buildActivity(WeChatPayActivity.class).create().get().onResp(resp);
        XsdkTestSupport.await(() -> events.first(9) != null);
        assertTrue(UiTestSupport.isShown(root, "btnBackGame"));
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(action.equals(sent.getAction()));
        }
        events.detach();
    }
}

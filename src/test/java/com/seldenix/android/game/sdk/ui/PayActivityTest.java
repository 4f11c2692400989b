package com.seldenix.android.game.sdk.ui;

import static com.seldenix.android.game.sdk.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebViewClient;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;
import com.seldenix.android.game.widget.Html5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.XsdkApi;

/** The H5 cashier XSDK.pay opens: the page reports the result through its URL schemes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayActivityTest {

    /**
     * Builds a fresh order for every open. The amount 600 is read back from the cancel event's
     * PaymentResponse.
     */
    private static PaymentParameters order() {
        PaymentParameters p = new PaymentParameters();
        p.setProductId("gem60");
        p.setProductName("60 gems");
        p.setAmount(600);
        p.setCpOrderNo("cp-1");
        return p;
    }

    /**
     * next takes the PayActivity started by the first call. The null next-started activity shows
     * the second call left nothing else behind.
     */
    private static PayActivity open(Activity host) throws Exception {
        XSDK.pay(host, order());
        XSDK.pay(host, order()); // ignored while the cashier is open
        PayActivity pay = UiTestSupport.next(PayActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return pay;
    }

    private static WebViewClient page(PayActivity pay) {
        return shadowOf(UiTestSupport.find(pay.getWindow().getDecorView(), Html5WebView.class)).getWebViewClient();
    }

    @Test
    public void resultUrlsPostPayEvents() throws Exception {
        XsdkTestSupport.backend();
        XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        XsdkTestSupport.login(host, events, "player01", "secret123");

        // cancel: the page shows its back bar, the player taps it
        PayActivity pay = open(host);
        Html5WebView web = UiTestSupport.find(pay.getWindow().getDecorView(), Html5WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL carries the order's fields and wxInstall=0.
        assertTrue(url, url.contains("/payments/view?") && url.contains("productId=gem60") && url.contains("wxInstall=0"));
        View root = pay.getWindow().getDecorView();
        // The "too" view starts GONE; the show_back URL reveals the back bar, which the following
        // tap uses.
        assertEquals(View.GONE, UiTestSupport.view(root, "too").getVisibility());
        page(pay).shouldOverrideUrlLoading(web, "zqhd://show_back/");
        tap(root, "back");
        assertEquals("支付已取消", events.first(9)[2]);
        assertEquals(600, ((PaymentResponse) events.first(9)[1]).getAmount());
        assertTrue(pay.isFinishing());

        // paid
        pay = open(host);
        // The WebView argument is null, so handling this scheme must not depend on it. Code 0 with
        // an orderNo reports success.
        page(pay).shouldOverrideUrlLoading(null, "zqhdpay://pay/{\"code\":0,\"orderNo\":\"O-1\",\"amount\":600}");
        PaymentResponse paid = (PaymentResponse) events.first(8)[1];
        assertEquals("O-1", paid.getOrderID());
        assertEquals("支付成功", events.first(8)[2]);
        assertTrue(pay.isFinishing());

        // failed
        pay = open(host);
        // A non-zero code, here 3, reports failure.
        page(pay).shouldOverrideUrlLoading(null, "zqhdpay://pay/{\"code\":3}");
        assertEquals("支付失败", events.first(10)[2]);
        assertTrue(pay.isFinishing());

        // the static starter carries the order too
        PayActivity.startActivity(host, order());
        pay = UiTestSupport.next(PayActivity.class);
        url = shadowOf(UiTestSupport.find(pay.getWindow().getDecorView(), Html5WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("productId=gem60") && url.contains("cpOrderNo=cp-1"));
        events.detach();
    }
}

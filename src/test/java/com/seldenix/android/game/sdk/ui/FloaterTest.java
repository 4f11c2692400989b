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
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.floater.Assistor;
import com.seldenix.android.game.sdk.floater.ctrl.AssistorView;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.widget.Html5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.BackendStandIn;
import standin.XsdkApi;

/** The floating button after login, and the user centre it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloaterTest {

    @Test
    public void assistorOpensTheUserCentreAndItsLinksWork() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        String aid = XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        XsdkTestSupport.login(host, events, "player01", "secret123");
        assertTrue(ModuleManager.getInstance().isAssistorVisible());
        XSDK.onPause(host); // the game goes to the background: the button hides, and comes back on resume
        assertFalse(ModuleManager.getInstance().isAssistorVisible());
        XSDK.onResume(host);
        assertTrue(ModuleManager.getInstance().isAssistorVisible());

        // tap the floating button
        ShadowWindowManagerImpl windows = Shadow.extract(host.getWindowManager());
        // Scans every view added to the host's window manager and keeps the first AssistorView
        // found inside one.
        AssistorView button = null;
        for (View v : windows.getViews()) {
            if (button == null) {
                button = UiTestSupport.find(v, AssistorView.class);
            }
        }
        assertNotNull(button);
        // A down and an up at the same point, 50 ms apart with no move between them, is treated as
        // a tap and opens the floater.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        FloaterActivity floater = UiTestSupport.next(FloaterActivity.class);
        Html5WebView web = UiTestSupport.find(floater.getWindow().getDecorView(), Html5WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The user centre is loaded with a query string that carries the current login token.
        assertTrue(url, url.startsWith(BackendStandIn.origin() + "/members/center?"));
        assertTrue(url, url.contains("token=" + CurrentLoginedUser.getInstance().getToken()));
        WebViewClient page = shadowOf(web).getWebViewClient();

        // gift code: dialog with the code, copy puts it on the clipboard
        assertTrue(page.shouldOverrideUrlLoading(web, "zqhdfloater://gift/redeem_code/copy/GIFT-42"));
        Dialog gift = ShadowDialog.getLatestDialog();
        View giftRoot = gift.getWindow().getDecorView();
        assertEquals("GIFT-42", ((TextView) UiTestSupport.view(giftRoot, "tvCode")).getText().toString());
        // Copying both closes the dialog and puts the code on the application's clipboard.
        tap(giftRoot, "btnCopy");
        assertFalse(gift.isShowing());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-42", clip.getText().toString());

        // order id copy
        page.shouldOverrideUrlLoading(web, "zqhdfloater://order/id/copy/ORD-7");
        assertEquals("订单ID复制成功", toast());
        assertEquals("ORD-7", clip.getText().toString());

        // upgrade check: already the latest version
        page.shouldOverrideUrlLoading(web, "zqhdfloater://setting/check_upgrade/");
        // The upgrade check answers asynchronously, so the toast is awaited.
        XsdkTestSupport.await(() -> "已经是最新版本".equals(toast()));

        // a token update is taken only from the user-centre page itself
        page.shouldOverrideUrlLoading(web, "zqhdfloater://user_info/update_token/{\"code\":0,\"data\":{\"aid\":\"" + aid
                + "\",\"atoken\":\"fresh-token\"}}");
        assertEquals("fresh-token", CurrentLoginedUser.getInstance().getToken());

        // switch account opens the login window from the floater
        page.shouldOverrideUrlLoading(web, "zqhdfloater://setting/switch_account/");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        // The login window started from the floater carries fromFloatWindow set to true.
        assertTrue(login.getBooleanExtra("fromFloatWindow", false));
        ModuleManager.getInstance().loginUIFinished();

        // logout: event 13, the floater closes, the button goes
        page.shouldOverrideUrlLoading(web, "zqhdfloater://setting/logout/");
        // Logout posts event 13, finishes the floater and removes the button.
        assertNotNull(events.first(13));
        assertTrue(floater.isFinishing());
        assertFalse(ModuleManager.getInstance().isAssistorVisible());
        events.detach();

        // a shown button destroyed twice: the second call finds nothing left to remove
        Assistor assistor = new Assistor();
        assistor.initialize(host);
        assistor.showAssistorView(0, -1, true);
        assistor.destroyAssistorView();
        // A second destroy must not throw, and the button stays reported as not visible.
        assistor.destroyAssistorView();
        assertFalse(assistor.isAssistorViewVisible());
    }
}

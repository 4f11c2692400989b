/*
 * Covers the auto-login offered when the account window opens with the first-start flag set after
 * a saved login. ChangeAccountDialog names the saved account and, if left alone, logs in by token,
 * posting event 4 with the switch flag at index 2. Tapping ivChangeAccount instead dismisses the
 * dialog and leaves the login page, with no login and no token request. setIsFirst(true) is set
 * before each XSDK.switchAccount call, and events are cleared so first(4) sees only that round.
 */
package com.seldenix.android.game.sdk.ui;

import static com.seldenix.android.game.sdk.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;
import standin.XsdkApi;

/** The saved account logs in by itself at the next start, unless the user taps "switch". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoLoginTest {

    @Test
    public void savedTokenLogsInUnlessSwitchIsTapped() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        // The first password login saves the account whose token the later rounds use.
        XsdkTestSupport.login(host, events, "player01", "secret123");

        // next start: the dialog names the saved account and the token logs in after ~3 s
        events.events.clear();
        ConfigWrapper.getInstance().setIsFirst(true);
        XSDK.switchAccount(host, null);
        AccountActivity auto = UiTestSupport.next(AccountActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangeAccountDialog && dialog.isShowing());
        // The dialog's tvUserName must show the saved account name.
        assertEquals("player01", ((TextView) UiTestSupport.view(dialog.getWindow().getDecorView(), "tvUserName")).getText().toString());
        XsdkTestSupport.await(() -> events.first(4) != null);
        assertTrue(auto.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.TRUE, events.first(4)[2]); // a switch
        assertTrue(server.last("app/v1/accounts/login/atoken") != null);

        // once more, tapping "switch" drops auto-login and shows the login page
        events.events.clear();
        ConfigWrapper.getInstance().setIsFirst(true);
        ModuleManager.getInstance().loginUIFinished();
        // Counts token logins before the second round; the later equality proves the dismissed
        // auto-login sent none.
        int tokenLogins = count(server, "/app/v1/accounts/login/atoken");
        XSDK.switchAccount(host, null);
        AccountActivity manual = UiTestSupport.next(AccountActivity.class);
        Dialog dialog2 = ShadowDialog.getLatestDialog();
        tap(dialog2.getWindow().getDecorView(), "ivChangeAccount");
        assertFalse(dialog2.isShowing());
        assertTrue(UiTestSupport.isShown(manual.getWindow().getDecorView(), "btnLogin"));
        // Lets the auto-login delay pass and runs pending main-looper work, so any login still
        // scheduled would show up in the checks below.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(events.first(4));
        assertEquals(tokenLogins, count(server, "/app/v1/accounts/login/atoken"));
        assertFalse(manual.isFinishing());
        events.detach();
    }

    /**
     * Counts recorded requests whose path equals the argument exactly, so the argument must be
     * written the way request paths are stored.
     */
    private static int count(BackendStandIn server, String path) {
        int n = 0;
        for (BackendStandIn.Request r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}

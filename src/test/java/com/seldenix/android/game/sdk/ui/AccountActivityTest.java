/*
 * Drives the login window that XSDK.login opens through four flows against the BackendStandIn
 * server: password login, phone login by SMS code and later by saved token, phone and account
 * registration, and password retrieval followed by the protocol page. Each flow seeds accounts
 * through XsdkApi, attaches a Recorder to the host with UiTestSupport.start, opens
 * AccountActivity, then taps and types into views found by resource name. It then waits on toasts,
 * on event 4 or on recorded server requests. Event 4 marks a finished login and carries the
 * LoginResponse at index 1. Each Recorder is detached once its flow ends, and the next flow starts
 * a new one.
 */
package com.seldenix.android.game.sdk.ui;

import static com.seldenix.android.game.sdk.ui.UiTestSupport.tap;
import static com.seldenix.android.game.XsdkTestSupport.toast;
import static com.seldenix.android.game.sdk.ui.UiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.jsbridge.BridgeWebView;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;
import standin.XsdkApi;

/** The login window as XSDK.login opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityTest {

    @Test
    public void passwordLoginClosesTheWindowAndPostsEvent4() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        String aid = XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        XSDK.login(host, null);
        AccountActivity a = UiTestSupport.next(AccountActivity.class);
        View root = a.getWindow().getDecorView();

        // With both fields empty, the window refuses locally and shows the empty-username toast.
        tap(root, "btnLogin");
        assertEquals("请输入用户名", toast());
        type(root, "etAccount", "player01");
        // "12345" is five characters, one short of the 6–20 rule, so the client refuses it and no
        // account-login request may be recorded.
        type(root, "etPassword", "12345");
        tap(root, "btnLogin");
        assertEquals("密码要求6-20位之间", toast());
        assertNull(server.last("app/v1/accounts/login/account"));

        // A password of valid length but the wrong value does reach the server. The toast shows
        // the server's reply, the password field is cleared and the window stays open.
        type(root, "etPassword", "wrong-pass");
        tap(root, "btnLogin");
        XsdkTestSupport.await(() -> "账号或密码错误".equals(toast())); // the server's message
        assertEquals("", text(root, "etPassword"));
        assertTrue(!a.isFinishing());

        type(root, "etPassword", "secret123");
        tap(root, "btnLogin");
        // The dialog shown right after the tap must be the LoadingProgress. It has to be showing
        // while the request runs and be dismissed by the time event 4 arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingProgress && loading.isShowing());
        XsdkTestSupport.await(() -> events.first(4) != null);
        assertTrue(a.isFinishing());
        assertTrue(!loading.isShowing());
        LoginResponse login = (LoginResponse) events.first(4)[1];
        // The CP id held by CurrentLoginedUser must equal the user that XsdkApi.userOfToken reads
        // back from the returned token.
        assertEquals(XsdkApi.userOfToken(login.getToken()), Integer.valueOf(CurrentLoginedUser.getInstance().getCpId()));
        assertEquals(aid, CurrentLoginedUser.getInstance().getUserId());
        assertEquals(XsdkApi.lastToken("player01"), UserDAO.get(aid).getLoginToken()); // the user is saved
        // A successful login also leads to the game init request.
        assertNotNull(server.last("app/v1/games/init"));
        events.detach();
    }

    /**
     * Reads the current text of the named view. It throws ClassCastException if that view is not a
     * TextView.
     */
    private static String text(View root, String name) {
        return ((TextView) UiTestSupport.view(root, name)).getText().toString();
    }

    /**
     * Passes a null callback and returns the decor view of the AccountActivity it started, so
     * callers can look up views by name.
     */
    private static View openLogin(Activity host) throws Exception {
        XSDK.login(host, null);
        return UiTestSupport.next(AccountActivity.class).getWindow().getDecorView();
    }

    @Test
    public void phoneLoginWithCaptcha() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.addAccount("13800000001", "secret123", "13800000001", "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        View root = openLogin(host);

        // tvRetrievePhone switches the same window to the phone login page, as the title check
        // confirms.
        tap(root, "tvRetrievePhone");
        assertEquals("手机号码登录", text(root, "tvTitle"));
        // Phone login checks the number first, then the code, so each empty field yields its own
        // toast.
        tap(root, "btnLogin");
        assertEquals("请输入正确的手机号码", toast());
        type(root, "etPhoneNumber", "13800000001");
        tap(root, "btnLogin");
        assertEquals("请输入短信验证码", toast());

        // Requesting a code turns the label into a resend countdown. Waiting for that prefix shows
        // the send went through before the code is read back under the "login" purpose.
        tap(root, "tvDynamicCaptcha");
        XsdkTestSupport.await(() -> text(root, "tvDynamicCaptcha").startsWith("重新发送("));
        String code = XsdkApi.sentSmsCode("login", "13800000001");
        assertNotNull(code);
        // Types a code guaranteed to differ from the real one: 111111 when the sent code is
        // 000000, otherwise 000000.
        type(root, "etDynamicCaptcha", code.equals("000000") ? "111111" : "000000");
        tap(root, "btnLogin");
        XsdkTestSupport.await(() -> "验证码错误".equals(toast()));
        // A rejected code must not post a login event.
        assertNull(events.first(4));

        type(root, "etDynamicCaptcha", code);
        tap(root, "btnLogin");
        XsdkTestSupport.await(() -> events.first(4) != null);
        assertEquals("13800000001", CurrentLoginedUser.getInstance().getAccount());
        events.detach();

        // next time the saved phone user logs in by its token, with no code typed
        XsdkTestSupport.Recorder again = UiTestSupport.start(host);
        // The second window prefills the saved phone number. Login then goes through the token
        // path (login/atoken) with the code field left empty.
        View root2 = openLogin(host);
        tap(root2, "tvRetrievePhone");
        assertEquals("13800000001", text(root2, "etPhoneNumber"));
        tap(root2, "btnLogin");
        XsdkTestSupport.await(() -> again.first(4) != null);
        assertNotNull(server.last("app/v1/accounts/login/atoken"));
        again.detach();
    }

    @Test
    public void phoneAndAccountRegister() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        View root = openLogin(host);

        // phone register page: a short password is refused before anything is sent
        tap(root, "tvRegister");
        type(root, "etPhoneNumber", "13900000002");
        tap(root, "tvDynamicCaptcha");
        // The wait polls the backend until it holds a "register" code for this number, so reading
        // it on the next line cannot return null.
        XsdkTestSupport.await(() -> XsdkApi.sentSmsCode("register", "13900000002") != null);
        type(root, "etDynamicCaptcha", XsdkApi.sentSmsCode("register", "13900000002"));
        // The password field was never filled, so registration stops at the empty-password check.
        tap(root, "btnRegister");
        assertEquals("密码不能为空", toast());

        // account register page, reached from the phone register page; its back arrow returns there
        tap(root, "tvAccountRegister");
        tap(root, "ivBack");
        assertTrue(UiTestSupport.isShown(root, "tvAccountRegister"));
        tap(root, "tvAccountRegister");
        // "abc" is three characters, below the 6–20 account rule, so it is refused locally.
        type(root, "etUserName", "abc");
        type(root, "etPassword", "secret123");
        tap(root, "btnRegister");
        assertEquals("账户要求6-20位之间", toast());
        type(root, "etUserName", "newplayer1");
        type(root, "etPassword", "secret123");
        tap(root, "btnRegister");
        // After registering, the window shows tvTips and fills the login fields with the new
        // credentials.
        XsdkTestSupport.await(() -> UiTestSupport.isShown(root, "tvTips"));
        assertEquals("newplayer1", text(root, "etAccount"));
        assertEquals("secret123", text(root, "etPassword"));
        // The tips text must carry exactly one colour span, the opaque ARGB value 0xFF5AC8FA.
        Spanned tips = (Spanned) ((TextView) UiTestSupport.view(root, "tvTips")).getText();
        ForegroundColorSpan[] spans = tips.getSpans(0, tips.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFF5AC8FA, spans[0].getForegroundColor());
        assertNotNull(XsdkApi.account("newplayer1"));

        tap(root, "btnLogin"); // enter game
        XsdkTestSupport.await(() -> events.first(4) != null);
        assertEquals("newplayer1", CurrentLoginedUser.getInstance().getAccount());
        // Entering the game after registering uses the token login, not the password.
        assertNotNull(server.last("app/v1/accounts/login/atoken"));
        events.detach();

        // phone register logs the new phone in directly
        XsdkTestSupport.Recorder phoneEvents = UiTestSupport.start(host);
        // Phone registration with code and password posts event 4 directly, with no separate login
        // tap.
        View root2 = openLogin(host);
        tap(root2, "tvRegister");
        type(root2, "etPhoneNumber", "13900000003");
        tap(root2, "tvDynamicCaptcha");
        XsdkTestSupport.await(() -> XsdkApi.sentSmsCode("register", "13900000003") != null);
        type(root2, "etDynamicCaptcha", XsdkApi.sentSmsCode("register", "13900000003"));
        type(root2, "etPassword", "secret456");
        tap(root2, "btnRegister");
        XsdkTestSupport.await(() -> phoneEvents.first(4) != null);
        assertEquals("13900000003", CurrentLoginedUser.getInstance().getAccount());
        phoneEvents.detach();
    }

    @Test
    public void retrievePasswordAndProtocol() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.addAccount("player02", "oldpass123", null, "张三", "11010519491231002X");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        View root = openLogin(host);

        // the link is hidden in this release; its listener still leads through the three pages
        View link = UiTestSupport.view(root, "tvRetrieveAccount");
        assertEquals(View.GONE, link.getVisibility());
        // performClick runs the click listener directly, even though the link is GONE.
        link.performClick();
        tap(root, "rlForgotPassword");
        type(root, "etAccount", "player02");
        // The identity number does not match the one stored for the account. The wait only needs
        // the idcard request and some toast, and does not check the toast text.
        type(root, "etIdentity", "110105194912310000");
        tap(root, "btnNext");
        XsdkTestSupport.await(() -> server.last("app/v1/account/idcard") != null && toast() != null);
        type(root, "etIdentity", "11010519491231002X");
        tap(root, "btnNext");
        // The matching number advances to the new-password page, recognised by its confirm field.
        XsdkTestSupport.await(() -> UiTestSupport.isShown(root, "etConfirm"));
        type(root, "etPassword", "newpass123");
        // A confirm value differing by one character is refused locally, before any request.
        type(root, "etConfirm", "newpass124");
        tap(root, "btnOK");
        assertEquals("两次输入的密码不一致", toast());
        type(root, "etConfirm", "newpass123");
        tap(root, "btnOK");
        // On success the window returns to the login page, and the backend's account now holds the
        // new password.
        XsdkTestSupport.await(() -> UiTestSupport.isShown(root, "btnLogin"));
        assertEquals("newpass123", XsdkApi.account("player02").password);
        assertFalse(server.last("app/v1/accounts/password").param("data").contains("newpass123")); // RSA-encrypted

        type(root, "etAccount", "player02");
        type(root, "etPassword", "newpass123");
        tap(root, "btnLogin");
        XsdkTestSupport.await(() -> events.first(4) != null);
        events.detach();

        // protocol link of the phone login page
        View root2 = openLogin(host);
        tap(root2, "tvRetrievePhone");
        tap(root2, "tvProtocol");
        ProtocolActivity protocol = UiTestSupport.next(ProtocolActivity.class);
        BridgeWebView web = UiTestSupport.find(protocol.getWindow().getDecorView(), BridgeWebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(BackendStandIn.origin() + "/members/protocol", url);
        // The protocol web view must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // the page fails to load: the error view with its retry shows until a load starts again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        // The error view is found by its visible text, since no resource name is used. Both the
        // retry label and the network message must be shown.
        TextView retry = withText(protocol.getWindow().getDecorView(), "点击重试");
        assertTrue(retry.isShown() && withText(protocol.getWindow().getDecorView(), "网络连接失败，请检查后重试").isShown());
        // Starting a page load hides the error view again.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(!retry.isShown());
        protocol.onBackPressed();
        assertTrue(protocol.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string,
     * checking a view before its children, and null when none matches. contentEquals compares
     * against any CharSequence, so spanned text matches by its characters.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

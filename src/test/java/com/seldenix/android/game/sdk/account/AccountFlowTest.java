package com.seldenix.android.game.sdk.account;

import static com.seldenix.android.game.XsdkTestSupport.await;
import static com.seldenix.android.game.XsdkTestSupport.form;
import static com.seldenix.android.game.XsdkTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.XsdkTestSupport.Recorder;
import com.seldenix.android.game.sdk.account.login.LoginType;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.sdk.identity.IIdentityView;
import com.seldenix.android.game.sdk.identity.IdentityPresenter;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;
import com.seldenix.android.game.sdk.open.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;
import standin.XsdkApi;

/** Each login kind as the login screen drives it, through the backend to the game's event 4. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFlowTest {

    private static final String IDCARD = "11010119900101123X";

    private BackendStandIn server;
    private Activity host;
    private Recorder events;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.get();
        host = XsdkTestSupport.host();
        events = XsdkTestSupport.initialize(host);
    }

    @After
    public void tearDown() {
        events.detach();
    }

    /** The game's login event carries the user token the backend issued for the default game user. */
    private String loggedInToken() throws Exception {
        await(() -> events.first(4) != null);
        LoginResponse response = (LoginResponse) events.first(4)[1];
        assertNotNull(XsdkApi.userOfToken(response.getToken()));
        return response.getToken();
    }

    @Test
    public void passwordLogin() throws Exception {
        String aid = XsdkApi.addAccount("player01", "secret01", "", "", "");
        AccountPresenter screen = XsdkTestSupport.openLogin(host);

        screen.login(form(LoginType.LOGIN_TYPE_PASSWORD, "player01", "wrong-pw"));
        await(() -> "账号或密码错误".equals(toast()));
        assertNull(events.first(4));

        screen.login(form(LoginType.LOGIN_TYPE_PASSWORD, "player01", "secret01"));
        loggedInToken();
        String atoken = XsdkApi.lastToken("player01");
        assertEquals(atoken, server.last("app/v1/users/default").param("atoken"));
        assertEquals(atoken, server.last("app/v1/games/init").param("atoken"));
        assertEquals(atoken, UserDAO.get(aid).getLoginToken());
        assertEquals(Boolean.FALSE, events.first(4)[2]); // not a switch
    }

    @Test
    public void phoneLoginWithCaptcha() throws Exception {
        XsdkApi.addAccount("13800000001", "secret01", "13800000001", "", "");
        AccountPresenter screen = XsdkTestSupport.openLogin(host);
        screen.dynamicCaptcha(new DynamicCaptchaParameters("13800000001", 1, null), 1);
        await(() -> XsdkApi.sentSmsCode("login", "13800000001") != null);
        String code = XsdkApi.sentSmsCode("login", "13800000001");

        screen.login(form(LoginType.LOGIN_TYPE_PHONE, "13800000001", code));
        loggedInToken();
        assertEquals(code, server.last("app/v1/accounts/login/mobile").param("smscode"));
    }

    @Test
    public void accountRegisterThenTokenLogin() throws Exception {
        AccountPresenter screen = XsdkTestSupport.openLogin(host);
        screen.simpleRegister(new SimpleRegisterParameters("newbie01", "secret01", null));
        await(() -> XsdkApi.account("newbie01") != null);
        assertEquals("secret01", XsdkApi.account("newbie01").password);

        // the result page logs in with the token the registration answered
        screen.login(form(LoginType.LOGIN_TYPE_TOKEN, "", XsdkApi.lastToken("newbie01")));
        loggedInToken();
        assertNotNull(server.last("app/v1/accounts/login/atoken"));
    }

    @Test
    public void phoneRegister() throws Exception {
        AccountPresenter screen = XsdkTestSupport.openLogin(host);
        // the phone-register page's "get code" (its countdown lives in that page)
        new AccountBiz().dynamicCaptcha(host, new DynamicCaptchaParameters("13900000002", 2, null), null);
        await(() -> XsdkApi.sentSmsCode("register", "13900000002") != null);

        screen.phoneRegister(new PhoneRegisterParameters("13900000002", "secret02",
                XsdkApi.sentSmsCode("register", "13900000002"), null));
        loggedInToken();
        assertEquals("13900000002", XsdkApi.account("13900000002").mobile);
    }

    @Test
    public void retrievePassword() throws Exception {
        XsdkApi.addAccount("player03", "secret03", "", "李四", IDCARD);
        AccountPresenter screen = XsdkTestSupport.openLogin(host);

        screen.retrieveAccountPasswordCheck(new RetrieveAccountPasswordCheckParameters("player03", "110101199001019999", null));
        await(() -> "账号与身份证号码不匹配".equals(toast()));

        screen.retrieveAccountPasswordCheck(new RetrieveAccountPasswordCheckParameters("player03", IDCARD, null));
        await(() -> server.requests().stream().filter(r -> r.path.endsWith("account/idcard")).count() == 2);
        XsdkTestSupport.settle();
        screen.resetPassword(new ResetPasswordParameters("player03", IDCARD, "newpass03", null));
        await(() -> "newpass03".equals(XsdkApi.account("player03").password));
        await(() -> "密码重置成功".equals(toast()));
        assertFalse(server.last("app/v1/accounts/password").param("data").contains("newpass03"));
    }

    @Test
    public void realNameIdentity() throws Exception {
        XsdkApi.addAccount("player04", "secret04", "", "", "");
        XsdkTestSupport.login(host, events, "player04", "secret04");
        final RealNameAuthenticationBean[] shown = new RealNameAuthenticationBean[1];
        IdentityPresenter identity = new IdentityPresenter(new IIdentityView() {
            public void showLoading() { }
            public void hideLoading() { }
            public Activity getActivity() { return host; }
            public boolean isActivityFinishing() { return false; }
            public void showIdentityResultView(RealNameAuthenticationBean bean, Bundle bundle) {
                shown[0] = bean;
            }
        });
        String token = CurrentLoginedUser.getInstance().getToken();

        identity.realNameAuthentication(new RealNameAuthenticationParameters(token, "王五", "12345", null));
        await(() -> "姓名或身份证号码不正确".equals(toast()));
        assertNull(shown[0]);

        identity.realNameAuthentication(new RealNameAuthenticationParameters(token, "王五", IDCARD, null));
        await(() -> shown[0] != null);
        assertEquals(IDCARD, XsdkApi.account("player04").idcard);
        assertEquals("put", server.last("app/v1/accounts/idcard").method.toLowerCase());
    }
}

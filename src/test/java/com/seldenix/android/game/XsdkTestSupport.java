package com.seldenix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.sdk.account.AccountPresenter;
import com.seldenix.android.game.sdk.account.login.LoginFrom;
import com.seldenix.android.game.sdk.account.login.LoginParametersHolder;
import com.seldenix.android.game.sdk.account.login.LoginType;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.ui.AccountActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** Shared set-up of the XSDK tests: a host activity, the stand-in backend, an event recorder. */
public final class XsdkTestSupport {

    private XsdkTestSupport() {
    }

    /** Every posted event with its arguments, in order. */
    public static final class Recorder extends EventReceiver {
        public final List<Object[]> events = new ArrayList<>();

        @Override
        protected boolean handle(int what, Object... data) {
            Object[] e = new Object[data.length + 1];
            e[0] = what;
            System.arraycopy(data, 0, e, 1, data.length);
            events.add(e);
            return super.handle(what, data);
        }

        /** The arguments of the first event with this id, or null. */
        public Object[] first(int what) {
            for (Object[] e : events) {
                if (e[0].equals(what)) {
                    return e;
                }
            }
            return null;
        }
    }

    /** The stand-in backend, reset. */
    public static BackendStandIn backend() {
        return BackendStandIn.get();
    }

    /** A game activity with the permissions the SDK asks for already granted. */
    public static Activity host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** XSDK initialized against the stand-in (configure.dat), waiting for event 1. */
    public static Recorder initialize(Activity host) throws Exception {
        final Recorder recorder = new Recorder();
        ModuleManager.setInitialized(0);
        XSDK.initialize(host, null);
        await(() -> recorder.first(1) != null);
        assertTrue(XSDK.isInitialized());
        return recorder;
    }

    /** The login screen as XSDK.login opens it, and the presenter its views call. */
    public static AccountPresenter openLogin(Activity host) throws Exception {
        ModuleManager.getInstance().loginUIFinished();
        XSDK.login(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        Field presenter = AccountActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        return (AccountPresenter) presenter.get(screen);
    }

    /** A login form as the login views fill it. */
    public static LoginParametersHolder form(int type, String account, String secret) {
        LoginParametersHolder holder = new LoginParametersHolder();
        holder.mLoginType = type;
        holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_ACCOUNT_VIEW;
        if (type == LoginType.LOGIN_TYPE_PASSWORD) {
            holder.mAccount = account;
            holder.mPassword = secret;
        } else if (type == LoginType.LOGIN_TYPE_PHONE) {
            holder.mPhoneNumber = account;
            holder.mDynamicCaptcha = secret;
        } else {
            holder.mLoginToken = secret;
        }
        return holder;
    }

    /** Logs an existing account in through the login screen; returns the game's login event. */
    public static Object[] login(Activity host, Recorder events, String account, String password) throws Exception {
        openLogin(host).login(form(LoginType.LOGIN_TYPE_PASSWORD, account, password));
        await(() -> events.first(4) != null);
        return events.first(4);
    }

    /** The text of the toast shown last, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        ViewGroup view = (ViewGroup) toast.getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    /** Lets answers already on their way arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (answers are posted there), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

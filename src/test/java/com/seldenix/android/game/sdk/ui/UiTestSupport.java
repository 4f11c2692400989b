package com.seldenix.android.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.util.DynamicResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

/** What the screen tests do as a user: find views by the names the SDK uses, type, tap, read toasts. */
final class UiTestSupport {

    private UiTestSupport() {
    }

    /** Every posted event with its arguments (id first), in order. */
    static final class Recorder extends EventReceiver {
        final List<Object[]> events = new ArrayList<>();

        @Override
        protected boolean handle(int what, Object... data) {
            Object[] e = new Object[data.length + 1];
            e[0] = what;
            System.arraycopy(data, 0, e, 1, data.length);
            events.add(e);
            return super.handle(what, data);
        }

        Object[] first(int what) {
            for (Object[] e : events) {
                if (e[0].equals(what)) {
                    return e;
                }
            }
            return null;
        }
    }

    /** The stand-in backend, reset; waits while another run on this machine holds its port. */
    static BackendStandIn backend() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return BackendStandIn.get();
            } catch (IllegalStateException busy) {
                if (i > 600) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** A game activity with the permissions the SDK asks for granted. */
    static Activity host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (answers are posted there), at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** XSDK initialized on the host against the stand-in (event 1), with nobody logged in. */
    static Recorder start(Activity host) throws Exception {
        Recorder events = new Recorder();
        ModuleManager.setInitialized(0);
        XSDK.initialize(host, null);
        await(() -> events.first(1) != null);
        ModuleManager.getInstance().logout(host, false, false);
        ModuleManager.getInstance().loginUIFinished();
        ModuleManager.getInstance().paymentUIFinished();
        CurrentLoginedUser.getInstance().clear();
        PrepareLoginedUser.getInstance().clear();
        events.events.clear();
        return events;
    }

    /** Builds and shows the activity the program asked for last; fails if it is another one. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view with this id (pages of one window share ids), else the first one. */
    @SuppressWarnings("unchecked")
    static <V extends View> V view(View root, String name) {
        int id = DynamicResource.id(root.getContext(), name);
        View v = shown(root, id);
        if (v == null) {
            v = root.findViewById(id);
        }
        assertNotNull(name, v);
        return (V) v;
    }

    static boolean isShown(View root, String name) {
        return shown(root, DynamicResource.id(root.getContext(), name)) != null;
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <V extends View> V view(Activity a, String name) {
        return view(a.getWindow().getDecorView(), name);
    }

    static void type(View root, String field, String text) {
        ((TextView) view(root, field)).setText(text);
    }

    static void tap(View root, String name) {
        View v = view(root, name);
        assertEquals(name + " shown", View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    /** The text of the last toast (ToastUtil's own view), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || !(t.getView() instanceof ViewGroup)) {
            return null;
        }
        return ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    /** Logs an existing account in through the login window, as a player would. */
    static void login(Activity host, Recorder events, String account, String password) throws Exception {
        XSDK.login(host, null);
        View root = next(AccountActivity.class).getWindow().getDecorView();
        type(root, "etAccount", account);
        type(root, "etPassword", password);
        tap(root, "btnLogin");
        await(() -> events.first(4) != null);
    }

    /** The first view of this type under v, or null. */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Gives the XSDK tests one way to build a host activity, initialize the SDK, log a player in
 * through the real login window and read what followed. Recorder is attached to the event bus when
 * it is built, so it must exist before the call whose events it should catch. initialize and login
 * both end by calling await, which runs the main looper until the event they need has been
 * recorded. settle and toast let a test check what did or did not happen once pending answers have
 * landed.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.ui.AccountActivity;
import com.seldenix.android.game.util.DynamicResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        /**
         * One entry per handled event: index 0 holds the event id and the posted arguments follow
         * from index 1.
         */
        public final List<Object[]> events = new ArrayList<>();

        @Override
        protected boolean handle(int what, Object... data) {
            // With data {"u1", false} and what 4, the stored entry is {4, "u1", false}.
            Object[] e = new Object[data.length + 1];
            e[0] = what;
            System.arraycopy(data, 0, e, 1, data.length);
            events.add(e);
            // Recording does not consume the event: it still goes to the base class's handling,
            // whose answer is returned.
            return super.handle(what, data);
        }

        /** The arguments of the first event with this id, or null. */
        public Object[] first(int what) {
            for (Object[] e : events) {
                // e[0] holds a boxed Integer, so equals compares it with the boxed id by value.
                // The whole entry is returned, id included.
                if (e[0].equals(what)) {
                    return e;
                }
            }
            return null;
        }
    }

    /** The stand-in backend, reset. */
    public static BackendStandIn backend() {
        // BackendStandIn.get() is the single shared server that every helper and test talks to.
        return BackendStandIn.get();
    }

    /** A game activity with the permissions the SDK asks for already granted. */
    public static Activity host() {
        Application app = RuntimeEnvironment.getApplication();
        // The grants are made on the shadow application before the activity is built, so
        // permission checks during setup already see them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** XSDK initialized against the stand-in (configure.dat), waiting for event 1. */
    public static Recorder initialize(Activity host) throws Exception {
        final Recorder recorder = new Recorder();
        // ModuleManager's initialized flag is static and would otherwise carry over from an
        // earlier test, which could skip the init being awaited.
        ModuleManager.setInitialized(0);
        XSDK.initialize(host, null);
        // The recorder was built before XSDK.initialize, so event 1 cannot be posted before anyone
        // listens for it.
        await(() -> recorder.first(1) != null);
        assertTrue(XSDK.isInitialized());
        return recorder;
    }

    /** Logs an existing account in through the login window, as a player would. */
    public static void login(Activity host, Recorder events, String account, String password) throws Exception {
        // Resets ModuleManager's login UI state the same way AppHost.freshProcess does, so this
        // call can open the window again after an earlier login.
        ModuleManager.getInstance().loginUIFinished();
        XSDK.login(host, null);
        // getNextStartedActivity takes the intent off the queue, so this must be the first started
        // activity read after XSDK.login.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        // The login activity is built from the captured intent so that it gets whatever extras
        // XSDK.login put there.
        View root = Robolectric.buildActivity(AccountActivity.class, intent).setup().get().getWindow().getDecorView();
        ((TextView) root.findViewById(DynamicResource.id(host, "etAccount"))).setText(account);
        ((TextView) root.findViewById(DynamicResource.id(host, "etPassword"))).setText(password);
        // View ids are looked up by resource name through DynamicResource, so the test depends on
        // the layout's names rather than on generated constants.
        root.findViewById(DynamicResource.id(host, "btnLogin")).performClick();
        // Returns only once event 4 has been recorded, or fails after await's 10 seconds.
        await(() -> events.first(4) != null);
    }

    /** The text of the toast shown last, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // This assumes the toast's view is a ViewGroup whose first child is the TextView with the
        // message.
        ViewGroup view = (ViewGroup) toast.getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    /** Lets answers already on their way arrive. */
    public static void settle() throws InterruptedException {
        // Unlike await there is no condition to stop on: it always runs 15 rounds of about 20 ms.
        // This lets tests assert that something did not happen, such as an unsent request.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (answers are posted there), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s in nanoseconds (10_000_000_000). nanoTime is used because it is not
        // moved by clock changes.
        long end = System.nanoTime() + 10_000_000_000L;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Exceptions thrown by the condition reach the caller.
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their answers, and the next idle
            // runs them on the main looper.
            Thread.sleep(20);
        }
    }
}

package com.seldenix.android.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.util.DynamicResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests do as a user: find views by the names the SDK uses, type, tap, read what shows. */
final class UiTestSupport {

    private UiTestSupport() {
    }

    /** XSDK initialized on the host against the stand-in (event 1), with nobody logged in. */
    static XsdkTestSupport.Recorder start(Activity host) throws Exception {
        XsdkTestSupport.Recorder events = new XsdkTestSupport.Recorder();
        ModuleManager.setInitialized(0);
        XSDK.initialize(host, null);
        XsdkTestSupport.await(() -> events.first(1) != null);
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

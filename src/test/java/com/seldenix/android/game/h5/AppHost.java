/*
 * Drives the H5 app under Robolectric the way Android and a user would. freshProcess must be
 * called first in each test, because it clears static SDK state, the channel's leftover event
 * receivers, the log and the list of open screens. Activities the app starts are built by opened
 * and kept in screens, so that closeFinished can later take down the ones that finished
 * themselves. The remaining helpers reach into the running MainActivity: they type on the login
 * screen, read the web view's shadow, call the page bridge's JavaScript methods and read
 * MainActivity's log lines.
 */
package com.seldenix.android.game.h5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.common.gamesdk.module.init.InitManager;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.framework.web.X5WebView;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.sdk.ui.AccountActivity;
import com.seldenix.android.game.util.DynamicResource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import standin.BackendStandIn;

/**
 * Does the host's part for the H5 app under Robolectric: a new "process" (Robolectric keeps
 * static state between tests, Android would not), the permissions the user grants, the launcher
 * start of MainActivity, the screens the app opens, and the game page's calls to ZhiQuHDH5v1.
 */
public final class AppHost {

    /**
     * Holds the controllers of activities built by opened. A controller is needed to drive pause,
     * stop and destroy later, which an Activity reference alone cannot do.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppHost() {
    }

    /** The stand-in backend, reset, and the SDK state a new process would not have. */
    public static BackendStandIn freshProcess() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        InitManager.getInstance().setInitialized(false);
        ModuleManager.setInitialized(0);
        ModuleManager.getInstance().loginUIFinished();
        ModuleManager.getInstance().paymentUIFinished();
        CurrentLoginedUser.getInstance().clear();
        PrepareLoginedUser.getInstance().clear();
        // the channel's event receivers of an earlier "process"
        Field field = EventReceiver.class.getDeclaredField("sReceivers");
        field.setAccessible(true);
        List<?> receivers = (List<?>) field.get(null);
        for (Object r : receivers) {
            // Only receivers whose classes live in the com.common.gamesdk.channel package are
            // detached. Any other receiver stays attached.
            if (r.getClass().getName().startsWith("com.common.gamesdk.channel.")) {
                ((EventReceiver) r).detach();
            }
        }
        // Clearing the log means that log() and the tests' checks on it see only lines written
        // during the current test.
        ShadowLog.clear();
        screens.clear();
        return server;
    }

    /** The launcher start, with the runtime permissions granted by the user. */
    public static ActivityController<MainActivity> launch() {
        // Granting before the activity is built lets init start without a permission prompt.
        // MainActivityTest.permissionsAreAskedBeforeInit shows the path taken without these
        // grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Builds the activity the app started last, if it is of this type (null if none was started). */
    public static <T extends Activity> T opened(Class<T> type) {
        // The intent is taken off the queue even when its type does not match, so a second call
        // for the same start returns null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Android takes down the screens that finished themselves (pause, stop, destroy). */
    public static void closeFinished() {
        // The loop runs over a copy because matching entries are removed from screens inside it.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                // Steps through the lifecycle Android would run for a finished screen, so that
                // teardown code such as onDestroy actually runs.
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
    }

    /** The user logs in on the SDK's login screen with account and password. */
    public static void loginOnScreen(AccountActivity screen, String account, String password) {
        View root = screen.getWindow().getDecorView();
        ((TextView) root.findViewById(DynamicResource.id(screen, "etAccount"))).setText(account);
        ((TextView) root.findViewById(DynamicResource.id(screen, "etPassword"))).setText(password);
        root.findViewById(DynamicResource.id(screen, "btnLogin")).performClick();
    }

    public static ShadowWebView web(MainActivity app) {
        X5WebView x5 = app.findViewById(R.id.wvContent);
        // The layout's view is an X5WebView wrapper. Its getView() gives the
        // android.webkit.WebView that Robolectric can shadow.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /** The game page calls ZhiQuHDH5v1.<method>(args): only @JavascriptInterface methods, as a WebView allows. */
    public static Object page(MainActivity app, String method, Object... args) throws Exception {
        Object bridge = web(app).getJavascriptInterface("ZhiQuHDH5v1");
        // Methods are matched by name and argument count only, and the first match wins. Arguments
        // of the wrong type make invoke throw IllegalArgumentException.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                // Returns whatever the bridge method returns, for example the version strings that
                // MainActivityTest compares.
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The lines MainActivity logged, in order. */
    public static String log() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Only messages logged with the tag MainActivity are joined, each followed by a
            // newline. With no such lines the result is empty.
            b.append(item.msg).append('\n');
        }
        return b.toString();
    }

    public static void idle() {
        // Runs only the tasks already queued on the main looper, without waiting for background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

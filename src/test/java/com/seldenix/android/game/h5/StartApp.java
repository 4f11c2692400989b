/*
 * Runs the app once as a user would, printing each screen's visible content to standard output
 * instead of asserting anything. Like the tests, it resets the process, creates the account,
 * launches MainActivity and waits for init. It then types on the login screen that opened and
 * waits for the game page to load. If init fails, it prints MainActivity's log and stops.
 */
package com.seldenix.android.game.h5;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.ui.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;
import standin.XsdkApi;

/**
 * Starts the app the way Android does, under Robolectric as the host, with the backend stand-in
 * running, and prints what the screen shows at each step. Not part of the test suite (its name
 * matches no test pattern); run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without this, static SDK state left by an earlier run in the same JVM would skip init.
        AppHost.freshProcess();
        XsdkApi.addAccount("player01", "secret01", "", "", "");
        say("backend stand-in on " + BackendStandIn.origin() + ", account player01 / secret01");
        say("process: " + RuntimeEnvironment.getApplication().getClass().getName());

        final MainActivity app = AppHost.launch().get();
        // Waiting for either outcome keeps a failed init from costing the full 10 s timeout before
        // the log is printed.
        XsdkTestSupport.await(() -> app.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE
                || AppHost.log().contains("初始化失败"));
        say("screen: MainActivity" + describe(app.getWindow().getDecorView()));

        AccountActivity login = AppHost.opened(AccountActivity.class);
        // opened returns null when no activity was started or the started one is not
        // AccountActivity.
        if (login == null) {
            say("no login screen opened\n" + AppHost.log());
            return;
        }
        say("screen: the SDK's login screen (AccountActivity)" + describe(login.getWindow().getDecorView()));

        say("user types player01 / secret01 and taps login");
        AppHost.loginOnScreen(login, "player01", "secret01");
        XsdkTestSupport.await(() -> AppHost.web(app).getLastLoadedUrl() != null);
        // The login screen finishes itself after a successful login. closeFinished destroys it, so
        // isDestroyed reports it as closed.
        AppHost.closeFinished();
        say("screen: MainActivity (login screen " + (login.isDestroyed() ? "closed" : "open") + ")"
                + describe(app.getWindow().getDecorView()));
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }

    /** The visible texts, hints and buttons, one a line. */
    private static String describe(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A hidden view is skipped together with all of its children.
        if (!v.isShown()) {
            return;
        }
        // EditText is checked before TextView because it is a TextView. It shows its text, or its
        // hint in brackets when empty.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            if (e.getText().length() > 0 || e.getHint() != null) {
                b.append("\n  field: ").append(e.getText().length() > 0 ? e.getText() : "[" + e.getHint() + "]");
            }
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A clickable text view is listed as a button and any other as text. Empty text views
            // are left out.
            b.append("\n  ").append(v.isClickable() ? "button: " : "text: ").append(((TextView) v).getText());
        } else if (v instanceof android.webkit.WebView) {
            // Prints the shadow's last loaded URL, which is null before any page loads.
            b.append("\n  web view: ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}

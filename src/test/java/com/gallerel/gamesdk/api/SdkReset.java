/*
 * Clears the SDK's static singleton references by reflection and resets the platform objects to
 * their defaults, then rebuilds the SDK on a given Application. The rebuild passes the result of
 * that Application's own createModuleConfig to InitManager.initSdk. restart always calls forget
 * first, so initSdk never finds the previous test's singletons still set.
 */
package com.gallerel.gamesdk.api;

import android.app.Application;

import com.common.gamesdk.common.utils_base.parse.project.Project;
import com.common.gamesdk.module.bean.SdkConfig;
import com.common.gamesdk.module.init.InitManager;
import com.cxsc001huawei.Extend;
import com.cxsc001huawei.Payment;
import com.cxsc001huawei.Platform;
import com.cxsc001huawei.plugin.PluginManager;
import com.seldenix.android.game.state.ActivityHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Test helper. The SDK's singletons live as long as the JVM, while Robolectric gives each test a new
 * Application: restart forgets them (and puts the Quick stand-in back to its defaults), then starts
 * the SDK again on the current Application, as its attachBaseContext does on a fresh start.
 */
final class SdkReset {
    /**
     * Each name is loaded with Class.forName, so a name missing from the test classpath makes
     * forget throw ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {
            "com.common.gamesdk.api.BaseSdkAPI",
            "com.gallerel.gamesdk.api.ZQSDKAPI",
            "com.elrirel.gamesdk.api.HMGSDKAPI",
            "com.common.gamesdk.common.cache.SdkCache",
            "com.common.gamesdk.common.cache.GameConfigCache",
            "com.common.gamesdk.common.cache.SdkInfoCache",
            "com.common.gamesdk.common.utils_base.parse.channel.ChannelFactory",
            "com.common.gamesdk.common.utils_base.parse.channel.ChannelLoader",
            "com.common.gamesdk.common.utils_base.parse.project.ProjectLoader",
            "com.common.gamesdk.module.init.InitManager",
            "com.common.gamesdk.module.account.AccountManager",
            "com.common.gamesdk.module.purchase.PurchaseManager",
            "com.common.gamesdk.module.submit.SubmitManager",
    };

    private SdkReset() {
    }

    /** Forgets the SDK singletons, so the next Application starts the SDK afresh. */
    static void forget() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final fields typed as the class itself or as Project are
                // nulled, which catches the getInstance holder field and leaves constants and
                // other statics alone; a final holder field would be skipped.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                        && (f.getType() == c || f.getType() == Project.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // These objects are reset through their own methods rather than nulled, so they lose the
        // last test's activity, exit-dialog flag, scripted pay answer, recorded calls and plugins.
        ActivityHolder.getInstance().setActivity(null);
        Platform.getInstance().setShowExitDialog(false);
        Payment.getInstance().answerNextPay(Payment.UNPAID);
        Extend.getInstance().clearCalls();
        PluginManager.getInstance().clear();
    }

    static void restart(Application app) throws Exception {
        forget();
        Method hook = null;
        // Walks from the runtime class up the superclass chain, because createModuleConfig may be
        // declared on a base Application; if no class declares it, hook stays null and
        // setAccessible throws NullPointerException.
        for (Class<?> c = app.getClass(); hook == null && c != null; c = c.getSuperclass()) {
            try {
                hook = c.getDeclaredMethod("createModuleConfig");
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        hook.setAccessible(true);
        InitManager.initSdk(app, app, (SdkConfig) hook.invoke(app));
    }
}

/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei;

import com.cxsc001huawei.notifier.ExitNotifier;
import com.cxsc001huawei.notifier.InitNotifier;
import com.cxsc001huawei.notifier.LoginNotifier;
import com.cxsc001huawei.notifier.LogoutNotifier;
import com.cxsc001huawei.notifier.PayNotifier;
import com.cxsc001huawei.notifier.SwitchAccountNotifier;

/** Holds the notifiers the game registers, and the platform settings. */
public class Platform {
    private static final Platform INSTANCE = new Platform();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean landscape;
    private boolean showExitDialog;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    InitNotifier getInitNotifier() {
        return initNotifier;
    }

    LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    /** Test hook: a test plays the platform's own account-switch menu. */
    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /**
     * The flag is only stored and never read here. In Quick it sets the orientation of the SDK's
     * own screens.
     */
    public void setIsLandScape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Whether the platform shows its own exit dialog: no, unless a test says so. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    /** Test hook. */
    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }
}

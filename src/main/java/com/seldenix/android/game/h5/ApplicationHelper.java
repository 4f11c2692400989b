/*
 * Process-wide holder for the Application, set by H5Application.attachBaseContext and read by code
 * such as CacheManager.getCacheDir.
 */
package com.seldenix.android.game.h5;

import android.app.Application;
import android.content.Context;

public class ApplicationHelper {
    private Application mApplication;

    /**
     * Class initialization of the holder runs once, on the first getInstance call, so every caller
     * gets the same instance.
     */
    private static class ApplicationHelperHolder {
        private static final ApplicationHelper instance_ = new ApplicationHelper();
    }

    public static ApplicationHelper getInstance() {
        return ApplicationHelperHolder.instance_;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getApplicationContext() {
        return mApplication.getApplicationContext();
    }

    public boolean isDebugging() {
        return false;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }
}

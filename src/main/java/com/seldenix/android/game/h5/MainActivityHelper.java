/*
 * Process-wide holder for one activity reference. The nested holder class creates the single
 * instance on first getInstance(), and MainActivity.onCreate stores itself there, so getActivity
 * returns null until then.
 */
package com.seldenix.android.game.h5;

import android.app.Activity;

public class MainActivityHelper {
    private static class MainActivityHelperHolder {
        private static final MainActivityHelper instance_ = new MainActivityHelper();
    }

    public static MainActivityHelper getInstance() {
        return MainActivityHelperHolder.instance_;
    }

    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}

/*
 * Gives subclasses a loading dialog created on first use. showProgress creates and shows it,
 * dismissProgress hides it, and onDestroy hides it too so it does not outlive the activity. The
 * back key goes through the dialog's listener, which reads the latest cancelable value.
 */
package com.seldenix.android.game.component;

import android.app.Activity;

import com.seldenix.android.game.sdk.ui.LoadingProgress;
import com.seldenix.android.game.util.DynamicResource;

/**
 * Base of the SDK screens: a plain Activity (the screens use android: dialog themes) that can show
 * the loading bar while a request is running.
 */
public class BaseActivity extends Activity {

    private LoadingProgress mLoadingProgress;
    /**
     * Set on every showProgress call and read by the back listener, so the most recent call
     * decides whether back closes the bar.
     */
    private boolean mProgressCancelable;

    /**
     * Shows the loading bar. The message is not shown: the bar's text comes from its layout.
     *
     * @param cancelable whether the back key closes the bar
     */
    protected void showProgress(boolean cancelable, String message) {
        // Showing a window for a finishing activity can fail, so nothing is shown then.
        if (isFinishing()) {
            return;
        }
        if (mLoadingProgress == null) {
            mLoadingProgress = new LoadingProgress(this, DynamicResource.style(this, "xsdk_loading_progress_style"),
                    new LoadingProgress.LoadingProgressListener() {
                        @Override
                        public void onBackPressed() {
                            if (mProgressCancelable) {
                                dismissProgress();
                            }
                        }
                    });
        }
        mProgressCancelable = cancelable;
        mLoadingProgress.setCancelable(cancelable);
        mLoadingProgress.setCanceledOnTouchOutside(false);
        // Lets showProgress be called again while the bar is up, for example to change cancelable,
        // without showing it twice; the animation is restarted either way.
        if (!mLoadingProgress.isShowing()) {
            mLoadingProgress.show();
        }
        mLoadingProgress.startAnimation();
    }

    protected void dismissProgress() {
        // Does nothing when the bar was never created or is already hidden.
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.stopAnimation();
            mLoadingProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is closed while the activity is
        // still alive, which avoids a leaked-window error.
        dismissProgress();
        super.onDestroy();
    }
}

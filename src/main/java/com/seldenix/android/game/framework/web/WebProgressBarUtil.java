/*
 * Shows a small centred text label over an activity's content area to report page load progress.
 * The label is kept in static fields, so at most one overlay is tracked at a time. showProgressBar
 * builds the overlay on the UI thread if needed and attaches it to android.R.id.content.
 * setProgressChange rewrites the label, and hideProgressBar removes it and clears the statics. A
 * detach listener also clears the statics when the overlay leaves its window, so views of a
 * destroyed screen are not held. Text set before the first show is dropped, because mTextView is
 * still null.
 */
package com.seldenix.android.game.framework.web;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebProgressBarUtil {

    private final static String TAG = "WebProgressBarUtil";
    /**
     * Shared by every activity; the show and hide paths write these fields only on the UI thread.
     */
    private static RelativeLayout mRelativeLayout;
    private static TextView mTextView;

    public static void showProgressBar(final Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay is rebuilt when none exists or when the cached one was created
                    // for another activity.
                    if (mRelativeLayout == null || mRelativeLayout.getContext() != activity) {
                        mRelativeLayout = new RelativeLayout(activity);
                        // Clickable, so taps on the overlay are consumed instead of reaching the
                        // views beneath it.
                        mRelativeLayout.setClickable(true);
                        mRelativeLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // its screen is gone (destroyed while the page loaded): let its views go
                                if (mRelativeLayout == v) {
                                    mRelativeLayout = null;
                                    mTextView = null;
                                }
                            }
                        });
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mRelativeLayout.setLayoutParams(relativeLayoutParams);
                        mTextView = new TextView(activity);
                        mTextView.setText("");
                        mTextView.setTextSize(12);
                        mTextView.setGravity(Gravity.CENTER);
                        mTextView.setTextColor(Color.parseColor("#28bbff"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        mTextView.setLayoutParams(layoutParams);
                        mRelativeLayout.addView(mTextView);
                    }
                    // Skips the add when the overlay already has a parent; adding a view that
                    // still has a parent would throw.
                    if (mRelativeLayout.getParent() == null) {
                        ViewGroup contentView = activity.findViewById(android.R.id.content);
                        // Centred FrameLayout params replace the relative ones only when the
                        // content view is a FrameLayout; otherwise the wrap-content params stay.
                        if (contentView instanceof FrameLayout) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            mRelativeLayout.setLayoutParams(layoutParams);
                        }
                        contentView.addView(mRelativeLayout);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not post to the UI thread, so callers must already be on it; before any show, the call
     * does nothing.
     */
    public static void setProgressChange(final String progressChange) {
        try {
            if (mTextView != null) {
                mTextView.setText(progressChange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressBar(final Activity activity) {
        try {
            // The attached check runs on the caller's thread, but the removal runs later on the UI
            // thread; with no overlay attached, nothing changes.
            if (mRelativeLayout != null && mRelativeLayout.getParent() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(mRelativeLayout);
                        // Clearing both fields makes the next show build a fresh overlay.
                        mRelativeLayout = null;
                        mTextView = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

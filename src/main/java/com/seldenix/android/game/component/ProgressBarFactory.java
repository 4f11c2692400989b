/*
 * Builds a horizontal ProgressBar with a transparent background whose progress shows as a solid
 * color revealed from the left. The bar gets FrameLayout layout params of the requested width and
 * height.
 */
package com.seldenix.android.game.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarFactory {

    public static ProgressBar createProgressBar(Context context, int color,
            int width, int height) {
        ProgressBar bar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        applyColor(bar, color);
        applyLayout(bar, width, height);
        return bar;
    }

    private static void applyColor(ProgressBar bar, int color) {
        // ClipDrawable shows its ColorDrawable from the left edge in proportion to its level, and
        // ProgressBar drives the level from progress.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(color),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#00000000"));
        bar.setProgressDrawable(drawable);
    }

    private static void applyLayout(ProgressBar bar, int width, int height) {
        // FrameLayout params suit a FrameLayout parent; width and height may be pixels or
        // MATCH_PARENT/WRAP_CONTENT.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width,
                height);
        bar.setLayoutParams(params);
    }
}

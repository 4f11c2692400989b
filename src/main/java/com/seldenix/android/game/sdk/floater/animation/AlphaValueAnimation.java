/*
 * Fades a view from fully opaque to the given alpha over the given duration, and fillAfter keeps
 * the final alpha once it ends. startAnimation posts to the UI handler, so it may be called from
 * any thread, but clearAnimation touches the view directly on the caller's thread.
 */
package com.seldenix.android.game.sdk.floater.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.seldenix.android.game.sdk.manager.ModuleManager;

public class AlphaValueAnimation {
    private View mView;
    private AlphaAnimation mAlphaAnimation;

    public AlphaValueAnimation(View view, float valueAlpha, long duration) {
        mView = view;
        mAlphaAnimation = new AlphaAnimation(1f, valueAlpha);
        mAlphaAnimation.setDuration(duration);
        mAlphaAnimation.setFillAfter(true);
    }

    public void clearAnimation() {
        mView.clearAnimation();
    }

    public void startAnimation() {
        ModuleManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                mView.startAnimation(mAlphaAnimation);
            }
        });
    }
}

/*
 * Adapts Android's AnimationListener to an AnimationNotifier by forwarding start and end events
 * with the animation that raised them. Repeat events are dropped. A null notifier is allowed and
 * makes every callback a no-op, so the wrapper can be attached before anyone wants the events.
 */
package com.seldenix.android.game.sdk.floater.animation;

import android.view.animation.Animation;

public class AnimationListenerWrapper implements Animation.AnimationListener {
    private AnimationNotifier<Animation> mAnimationNotifier;

    public AnimationListenerWrapper(AnimationNotifier<Animation> animationNotifier) {
        mAnimationNotifier = animationNotifier;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (null != mAnimationNotifier) {
            mAnimationNotifier.onAnimation(AnimationNotifier.AnimationState.END, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Repeat events are not forwarded.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (null != mAnimationNotifier) {
            mAnimationNotifier.onAnimation(AnimationNotifier.AnimationState.START, animation);
        }
    }

}

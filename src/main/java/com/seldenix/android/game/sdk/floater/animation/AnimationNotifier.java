/*
 * Callback for animation lifecycle events; the type parameter Animation is generic here, not
 * Android's class.
 */
package com.seldenix.android.game.sdk.floater.animation;

public interface AnimationNotifier<Animation> {

    enum AnimationState {
        START, END, REPEAT;

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name.
         */
        public static AnimationState factory(String name) {
            return Enum.valueOf(AnimationState.class, name);
        }
    }

    void onAnimation(AnimationState state, Animation animation);
}

/*
 * Slides the floating assistor view half off the screen edge through a chain of view animations,
 * then blinks its side icon. startMoveToSideAnimation builds or reuses a list of animations for
 * the chosen side, then on the UI handler switches to HALF_PART and calls update, which starts the
 * entry at index mFlag. Each list entry's end listener calls update again, so the entries play in
 * order. clearMoveToSideAnimation stops the chain, resets the index and list, and sets the static
 * AssistorView.mPlace, which a start also writes, back to NONE.
 */
package com.seldenix.android.game.sdk.floater.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.seldenix.android.game.sdk.floater.ctrl.AssistorView;
import com.seldenix.android.game.sdk.floater.parameters.AssistorViewParameters;
import com.seldenix.android.game.sdk.manager.ModuleManager;

import java.util.ArrayList;

public class AssistorViewMoveToSideAnimation {
    private static final String TAG = AssistorViewMoveToSideAnimation.class.getSimpleName();

    private AssistorView mAssistorView;
    private AssistorViewParameters mParameters;
    /**
     * DEFAULT while idle and HALF_PART while the view is parked at the side; update and the
     * delayed icon switches act only in HALF_PART.
     */
    public AssistorPointState mAssistorPointState = AssistorPointState.DEFAULT;
    /**
     * Null until built; set back to null on clear and on a side change so it is rebuilt with the
     * current width, side and disabled flag.
     */
    private ArrayList<Animation> mAnimationArrayList;
    /**
     * Read only when the list is built.
     */
    private boolean mDisableMoveToSideAnimation = false;
    private boolean mIsImageButtonPlaceRight = false;

    /**
     * Index of the next list entry to start; only clear resets it to 0.
     */
    private int mFlag = 0;

    public AssistorViewMoveToSideAnimation(AssistorView view, AssistorViewParameters parameters, boolean disableMoveToSideAnimation) {
        mAssistorView = view;
        mParameters = parameters;
        mDisableMoveToSideAnimation = disableMoveToSideAnimation;
    }

    private void initAnimationArrayList() {
        mAnimationArrayList = new ArrayList<>();
        String backgroundResA, backgroundResB;
        float x = 0, direction = 0;
        // The right side moves in +x and scales from its left edge (pivot 0); the left side moves
        // in -x and scales from its right edge (pivot 1).
        if (mIsImageButtonPlaceRight) {
            direction = 1;
            x = 0;
            backgroundResA = mParameters.getSlideIconRightA();
            backgroundResB = mParameters.getSlideIconRightB();
        } else {
            direction = -1;
            x = 1;
            backgroundResA = mParameters.getSlideIconLeftA();
            backgroundResB = mParameters.getSlideIconLeftB();
        }

        // Every offset is a fraction of the current width, so a view that has not been laid out
        // (width 0) does not move.
        float marginDrawable = mAssistorView.getWidth();

        // No durations are set here, so the single set jumps straight to the half-width offset at
        // alpha 0.5 and then shows icon A.
        if (mDisableMoveToSideAnimation) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.setFillBefore(true);
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, (direction * marginDrawable) / 2, 0, 0);
            translateAnimation1.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
                @Override
                public void onAnimation(AnimationState state, Animation animation) {
                    if (AnimationState.END == state) {
                        setNormalBackgroundDrawable(backgroundResA);
                    }
                }
            }));
            animationSet.addAnimation(translateAnimation1);
            animationSet.addAnimation(new AlphaAnimation(0.0f, 0.5f));
            animationSet.setAnimationListener(mAnimationListenerWrapper);

            mAnimationArrayList.add(animationSet);
            return;
        }

        // Doubles the width over 200 ms while the height stays the same, anchored at the side
        // pivot.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 2, 1, 1, 1, x, 1, 0);
        scaleAnimation1.setDuration(200);
        scaleAnimation1.setFillAfter(true);
        scaleAnimation1.setAnimationListener(mAnimationListenerWrapper);
        mAnimationArrayList.add(scaleAnimation1);

        // Two 37 ms steps carry the offset from 0 to half the width and then to the full width.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, (direction * marginDrawable) / 2, 0, 0);
        translateAnimation1.setDuration(37);
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setAnimationListener(mAnimationListenerWrapper);
        mAnimationArrayList.add(translateAnimation1);

        TranslateAnimation translateAnimation1_1 = new TranslateAnimation((direction * marginDrawable) / 2, direction * marginDrawable, 0, 0);
        translateAnimation1_1.setDuration(37);
        translateAnimation1_1.setFillAfter(true);
        // This step's own listener takes the place of the shared one, so it shows icon A and must
        // also call update itself to keep the chain going.
        translateAnimation1_1.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
            @Override
            public void onAnimation(AnimationState state, Animation animation) {
                if (AnimationState.END == state) {
                    setNormalBackgroundDrawable(backgroundResA);
                    update();
                }
            }
        }));
        mAnimationArrayList.add(translateAnimation1_1);

        // Bounce: for a width of 80 on the right, the offset goes 80 to 30 (w/2 - w/8), then 30 to
        // 45 (w/2 + w/16), then 45 to 40, ending at half the width.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(direction * marginDrawable, direction * ((marginDrawable / 2) - (marginDrawable / 8)), 0, 0);
        translateAnimation2.setDuration(50);
        translateAnimation2.setFillAfter(true);
        translateAnimation2.setAnimationListener(mAnimationListenerWrapper);
        mAnimationArrayList.add(translateAnimation2);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(direction * ((marginDrawable / 2) - (marginDrawable / 8)), direction * ((marginDrawable / 2) + (marginDrawable / 8) / 2), 0, 0);
        translateAnimation3.setDuration(50);
        translateAnimation3.setFillAfter(true);
        translateAnimation3.setAnimationListener(mAnimationListenerWrapper);
        mAnimationArrayList.add(translateAnimation3);

        // The final set holds the view at the half offset through fillAfter and fades it to half
        // alpha after a 1200 ms start offset.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        TranslateAnimation translateAnimation4 = new TranslateAnimation(direction * ((marginDrawable / 2) + (marginDrawable / 8) / 2), direction * (marginDrawable / 2), 0, 0);
        translateAnimation4.setDuration(50);
        translateAnimation4.setAnimationListener(new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
            @Override
            public void onAnimation(AnimationState state, Animation animation) {
                if (AnimationState.END == state) {
                    // 300 ms after the last move, icon B is shown and 150 ms later icon A returns,
                    // giving one blink; the state checks skip both if clear ran in between.
                    ModuleManager.getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAssistorPointState == AssistorPointState.HALF_PART) {
                                setNormalBackgroundDrawable(backgroundResB);
                                ModuleManager.getUIHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAssistorPointState == AssistorPointState.HALF_PART) {
                                            setNormalBackgroundDrawable(backgroundResA);
                                        }
                                    }
                                }, 150);
                            }
                        }
                    }, 300);
                }
            }
        }));

        animationSet.addAnimation(translateAnimation4);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(1200);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(mAnimationListenerWrapper);
        mAnimationArrayList.add(animationSet);
    }


    /**
     * A field initializer, so it exists before the constructor body runs and before any list is
     * built; the end of any animation using it advances the chain.
     */
    private AnimationListenerWrapper mAnimationListenerWrapper = new AnimationListenerWrapper(new AnimationNotifier<Animation>() {
        @Override
        public void onAnimation(AnimationState state, Animation animation) {
            if (AnimationState.END == state) {
                update();
            }
        }
    });

    private void setNormalBackgroundDrawable(String backgroundRes) {
        if (mAssistorView != null) {
            mAssistorView.setNormalBackgroundDrawable(backgroundRes);
        }
    }

    private void setAssistorPointPlaceNONE() {
        // Static, so it is shared by every instance and by AssistorView.
        AssistorView.mPlace = AssistorView.Place.NONE;
    }

    // Plays the queued animations one after another while the view is half hidden at the side.
    private void update() {
        // Starts entry mFlag and advances the index; once the index reaches the list size nothing
        // more starts and the view keeps the last fill state.
        if (mAssistorPointState == AssistorPointState.HALF_PART && mAnimationArrayList != null
                && mAnimationArrayList.size() > mFlag && mAssistorView != null) {
            Animation animation = mAnimationArrayList.get(mFlag);
            mAssistorView.startAnimation(animation);
            mFlag++;
        } else if ((mFlag <= 0 || mFlag < mAnimationArrayList.size())
                && (mAnimationArrayList == null || mAssistorView == null)) {
            clearMoveToSideAnimation();
            setNormalBackgroundDrawable(mParameters.getNormalIcon());
        }
    }

    public void clearMoveToSideAnimation() {
        // Does nothing unless in HALF_PART, so calling it while idle leaves mPlace unchanged.
        if (mAssistorView != null && mAssistorPointState == AssistorPointState.HALF_PART) {
            mAssistorPointState = AssistorPointState.DEFAULT;
            mAssistorView.clearAnimation();
            mFlag = 0;
            // Dropping the list forces a rebuild on the next start, which picks up a new width or
            // disabled flag.
            mAnimationArrayList = null;
            setAssistorPointPlaceNONE();
        }
    }

    /**
     * Takes effect the next time the list is built, after a clear or a side change.
     */
    public void disableMoveToSideAnimation(boolean disableMoveToSideAnimation) {
        mDisableMoveToSideAnimation = disableMoveToSideAnimation;
    }

    public void startMoveToSideAnimation(boolean isImageButtonPlaceRight) {
        // Ignored while in HALF_PART; clear must run before the animation can restart.
        if (mAssistorPointState == AssistorPointState.DEFAULT) {
            // The flag starts false, so a first call for the left side is built through the null
            // check below.
            if (mIsImageButtonPlaceRight != isImageButtonPlaceRight) {
                mIsImageButtonPlaceRight = isImageButtonPlaceRight;
                mAnimationArrayList = null;
                initAnimationArrayList();
            } else if (mAnimationArrayList == null) {
                initAnimationArrayList();
            }

            // The list is built on the calling thread first; the state change, the place and the
            // first animation happen on the UI handler.
            ModuleManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mAssistorPointState = AssistorPointState.HALF_PART;
                    AssistorView.mPlace = mIsImageButtonPlaceRight ? AssistorView.Place.RIGHT : AssistorView.Place.LEFT;
                    update();
                }
            });
        }
    }

    private enum AssistorPointState {
        DEFAULT, HALF_PART;

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name.
         */
        public static AssistorPointState factory(String name) {
            return Enum.valueOf(AssistorPointState.class, name);
        }
    }


}

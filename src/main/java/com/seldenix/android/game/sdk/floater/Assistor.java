/*
 * Draws a draggable floating button over an Activity as two stacked application windows and
 * manages where it sits and how it idles. initialize must run first: it fills the view parameters,
 * builds the views and creates the single layout params object that every later placement mutates.
 * showAssistorView adds, moves or re-shows the windows, and hiding only marks them GONE. The touch
 * listener drags the button, snaps it to the nearer side edge and saves that spot per activity
 * class and orientation, while a tap opens FloaterActivity. One-shot 8-second timers post to the
 * UI handler to fade the button or slide it to its side, and destroyAssistorView removes both
 * windows on the main thread.
 */
package com.seldenix.android.game.sdk.floater;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.seldenix.android.game.state.AppContext;
import com.seldenix.android.game.sdk.floater.animation.AlphaValueAnimation;
import com.seldenix.android.game.sdk.floater.animation.AssistorViewMoveToSideAnimation;
import com.seldenix.android.game.sdk.floater.ctrl.AssistorView;
import com.seldenix.android.game.sdk.floater.parameters.AssistorViewParameters;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.ui.FloaterActivity;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Assistor {
	private static final String TAG = Assistor.class.getSimpleName();

	private static final int ASSISTOR_VIEW_ALPHA_VALUE_ANIMATION_MILLISECONDS = 8;
	private static final int ASSISTOR_VIEW_MOVE_TO_SIDE_ANIMATION_MILLISECONDS = 8;
	/**
	 * Pixel margin from either side edge within which x counts as docked; e.g. width 1080 and view
	 * 150 give docked for x ≤ 10 or x ≥ 920.
	 */
	private static final int MAGNETIC_THRESHOLD = 10;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mAssistorLayoutParams;

	private AssistorViewParameters mAssistorViewParameters;
	private AssistorView mAssistorView;
	private AlphaValueAnimation mAssistorViewAlphaValueAnimation;
	private FrameLayout mAssistorViewFrameLayout;
	private LinearLayout mAssistorViewFlashLinearLayout;
	private ImageButton mAssistorViewFlashImageButton;
	private AnimationSet mAssistorViewFlashImageButtonAnimationSet;
	private AssistorViewMoveToSideAnimation mAssistorViewMoveToSideAnimation;

	/**
	 * Window position at ACTION_DOWN, the reference point for deciding whether a move has become a
	 * drag.
	 */
	private int mSaveAssistorLayoutParamsY;
	private int mSaveAssistorLayoutParamsX;

	/**
	 * Drag threshold in pixels, converted from the dip value held in the parameters.
	 */
	private int mMoveThreshold;
	/**
	 * Time of the last toolbar open or close; ACTION_UP ignores taps that come within 200 ms of
	 * it.
	 */
	private long mCurrentTimeMillis = 0;

	private Activity mParentActivity;

	/**
	 * True while the toolbar counts as closed; openToolbar clears it and closeToolbar sets it
	 * again.
	 */
	private boolean mAssistorToolbarDismiss = true;
	private boolean mIsAssistorViewVisible;
	/**
	 * Set once a move passes mMoveThreshold and cleared by the ACTION_UP that snaps the button.
	 */
	private boolean mAssistorViewIsMove = false;
	/**
	 * True when x lies in the right half, measured by comparing against the screen centre minus
	 * half the view width; it picks the side for the slide animation.
	 */
	private boolean mIsAssistorViewPlaceRight;

	/**
	 * Last snapped position; saveAssistorViewLocation reads it, so it must be set first.
	 */
	private Point mPoint = new Point();
	/**
	 * Both timers are null when nothing is pending, and a cancelled Timer cannot schedule again,
	 * so each schedule creates a new one.
	 */
	private Timer mAssistorViewMoveToSideAnimationTimer = null;
	private Timer mAssistorViewAlphaValueAnimationTimer = null;

	/**
	 * Preference keys built from the activity class name plus orientation; for any other
	 * orientation they keep their previous values.
	 */
	private String mKeySettingsViewLocationX;
	private String mKeySettingsViewLocationY;

	/**
	 * Finger offset inside the view from ACTION_DOWN; subtracting it from raw screen coordinates
	 * gives the window's top-left corner.
	 */
	private float[] mAssistorViewLocation = new float[] { 0, 0 };

	private int mDisplayMetricsWidthPixels;
	private int mDisplayMetricsHeightPixels;

	/**
	 * Subtracted from raw Y so touch coordinates match window coordinates; zero when the activity
	 * is full screen.
	 */
	private int mStatusBarHeight;
	private int mAssistorViewWidth;
	private int mAssistorViewHeight;

	/**
	 * While true, placement and drag end schedule no idle timers; setShrinkAssistor resets it to
	 * false.
	 */
	private boolean mAlwaysIndicateAssistor = false;

	private View.OnTouchListener mAssistorViewOnTouchListener = new AssistorViewOnTouchListener();

	/**
	 * Removal runs directly on the main thread; from another thread it is posted, so this returns
	 * before the windows are gone.
	 */
	public void destroyAssistorView() {
		synchronized (this) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				insideDestroyAssistorView();
			} else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						insideDestroyAssistorView();
					}
				});
			}
		}
	}

	/**
	 * Must precede showAssistorView. It seeds the shared application context only when none is
	 * set, then builds the views that the rest of the class dereferences.
	 */
	public void initialize(Activity activity) {
		mParentActivity = activity;

		if (null != mParentActivity) {
			if (null == ModuleManager.getApplicationContext()) {
				ModuleManager.setApplicationContext(mParentActivity.getApplicationContext());
			}
		}
		mWindowManager = (WindowManager) mParentActivity.getSystemService(Context.WINDOW_SERVICE);
		// TYPE_APPLICATION attaches the windows to the activity, and FLAG_NOT_FOCUSABLE leaves key
		// input with it. LEFT|TOP gravity makes x and y offsets from the top-left corner.
		mAssistorLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);

		mAssistorLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mAssistorLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		mAssistorViewParameters = new AssistorViewParameters();
		mAssistorViewParameters.setDefaultIcon("xsdk_float_normal");
		mAssistorViewParameters.setNormalIcon("xsdk_float_normal");
		mAssistorViewParameters.setExpandedIcon("xsdk_float_normal");
		mAssistorViewParameters.setWidth(AssistorViewParameters.WIDTH);
		mAssistorViewParameters.setHeight(AssistorViewParameters.HEIGHT);
		mAssistorViewParameters.setStartX(AssistorViewParameters.START_X);
		mAssistorViewParameters.setStartY(AssistorViewParameters.START_Y);
		mAssistorViewParameters.setMoveThreshold(AssistorViewParameters.MOVE_THRESHOLD);
		mAssistorViewParameters.setSlideIconRightA("xsdk_float_normal");
		mAssistorViewParameters.setSlideIconRightB("xsdk_float_normal");
		mAssistorViewParameters.setSlideIconLeftA("xsdk_float_normal");
		mAssistorViewParameters.setSlideIconLeftB("xsdk_float_normal");
		mAssistorViewParameters.setFloatButtonFlashImage("xsdk_float_normal");

		// Converting from dip keeps the drag threshold the same physical distance on any screen
		// density.
		mMoveThreshold = ScreenUtil.dip2px(AppContext.getInstance().getContext(), mAssistorViewParameters.getMoveThreshold());

		initAssistorView();
	}

	public boolean isAssistorViewVisible() {
		return mIsAssistorViewVisible;
	}

	/**
	 * Percent arguments count only inside 0..100; anything else falls back to the stored
	 * parameters. This path handles three states: shown, hidden as GONE, or never added.
	 */
	public void showAssistorView(double startXPercent, double startYPercent, boolean visible) {
		WindowManager.LayoutParams layoutParams;
		if (visible) {
			// already shown: recompute the position and update the layout
			if (mIsAssistorViewVisible) {
				// Both timers are cancelled because initAssistorViewLayoutParams schedules a fresh
				// one for the new position.
				cancelAssistorViewMoveToSideAnimationTimer();
				cancelAssistorViewAlphaValueAnimationTimer();

				layoutParams = initAssistorViewLayoutParams(startXPercent, startYPercent);
				mWindowManager.updateViewLayout(mAssistorViewFlashLinearLayout, layoutParams);
				mWindowManager.updateViewLayout(mAssistorViewFrameLayout, layoutParams);
			// hidden earlier: make it visible again
			} else if (mAssistorViewFrameLayout.getVisibility() == View.GONE) {
				// Re-showing keeps the existing layout params, so the button returns where it was
				// hidden and the percent arguments are ignored.
				mAssistorViewFrameLayout.setVisibility(View.VISIBLE);
				// clear
				mAssistorViewAlphaValueAnimation.clearAnimation();
				mAssistorViewMoveToSideAnimation.clearMoveToSideAnimation();
				mAssistorView.setNormalBackgroundDrawable(mAssistorViewParameters.getNormalIcon());

				int x = mAssistorLayoutParams.x;
				// Despite its name, this flag means docked: in landscape it is true only when x is
				// within MAGNETIC_THRESHOLD of an edge, and in portrait always. Docked buttons get
				// the slide timer, others the fade timer.
				boolean isPortrait = false;
				if (mParentActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					DisplayMetrics displayMetrics = mParentActivity.getResources().getDisplayMetrics();
					mDisplayMetricsWidthPixels = displayMetrics.widthPixels;
					mDisplayMetricsHeightPixels = displayMetrics.heightPixels;
					if ((x <= MAGNETIC_THRESHOLD) || (x >= mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD - mAssistorViewWidth)) {
						isPortrait = true;
					}
				} else {
					isPortrait = true;
				}
				// The portrait path skips refreshing the display metrics, so the width used here
				// is the last stored one. E.g. width 1080 and view 150 give a split at 465.
				mIsAssistorViewPlaceRight = (x >= (mDisplayMetricsWidthPixels / 2) - (mAssistorViewWidth / 2));

				if (isPortrait) {
					if(!mAlwaysIndicateAssistor){
						scheduleAssistorViewMoveToSideAnimationTimer();
					}
				} else {
					if(!mAlwaysIndicateAssistor){
						scheduleAssistorViewAlphaValueAnimationTimer();
					}
				}
			}
			else {
				// First show: both windows get the same params object, so they share one position
				// from then on.
				layoutParams = initAssistorViewLayoutParams(startXPercent, startYPercent);

				mWindowManager.addView(mAssistorViewFlashLinearLayout, layoutParams);
				mWindowManager.addView(mAssistorViewFrameLayout, layoutParams);
			}
			mIsAssistorViewVisible = true;
		} else if (mIsAssistorViewVisible) {
			// hide the views instead of removing them from the window
			mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
			mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);
			setShrinkAssistor();

			mAssistorViewFrameLayout.setVisibility(View.GONE);
			mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
			mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);
			mIsAssistorViewVisible = false;
		}
	}

	/**
	 * Guarded by the instance lock, like the dispatch in destroyAssistorView.
	 */
	private void cancelAssistorViewAlphaValueAnimationTimer() {
		synchronized (this) {
			if (mAssistorViewAlphaValueAnimationTimer != null) {
				mAssistorViewAlphaValueAnimationTimer.cancel();
				mAssistorViewAlphaValueAnimationTimer = null;
			}
		}
	}

	private void cancelAssistorViewMoveToSideAnimationTimer() {
		synchronized (this) {
			if (mAssistorViewMoveToSideAnimationTimer != null) {
				mAssistorViewMoveToSideAnimationTimer.cancel();
				mAssistorViewMoveToSideAnimationTimer = null;
			}
		}
	}

	/**
	 * This only records the time and flag; it does not hide the flash views.
	 */
	private void closeToolbar() {
		mCurrentTimeMillis = System.currentTimeMillis();
		mAssistorToolbarDismiss = true;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initAssistorView() {
		mAssistorViewWidth = ScreenUtil.dip2px(AppContext.getInstance().getContext(), mAssistorViewParameters.getWidth());
		mAssistorViewHeight = ScreenUtil.dip2px(AppContext.getInstance().getContext(), mAssistorViewParameters.getHeight());
		FrameLayout.LayoutParams assistorViewFrameLayoutParameters = new FrameLayout.LayoutParams(mAssistorViewWidth,
				mAssistorViewHeight);
		assistorViewFrameLayoutParameters.gravity = Gravity.CENTER;

		FrameLayout.LayoutParams frameLayoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		mAssistorViewFrameLayout = new FrameLayout(mParentActivity);
		mAssistorViewFrameLayout.setLayoutParams(frameLayoutParameters);

		mAssistorView = new AssistorView(mParentActivity, mAssistorViewParameters);
		mAssistorView.setLayoutParams(assistorViewFrameLayoutParameters);
		mAssistorView.setOnTouchListener(mAssistorViewOnTouchListener);
		mAssistorViewFrameLayout.addView(mAssistorView);
		mAssistorViewAlphaValueAnimation = new AlphaValueAnimation(mAssistorView, 0.2F, 800L);

		mAssistorViewFlashLinearLayout = new LinearLayout(mParentActivity);
		mAssistorViewFlashLinearLayout.setLayoutParams(frameLayoutParameters);
		mAssistorViewFlashImageButton = new ImageButton(mParentActivity);
		mAssistorViewFlashImageButton.setLayoutParams(assistorViewFrameLayoutParameters);
		mAssistorViewFlashImageButton.setBackgroundDrawable(DynamicResource.getDrawable(AppContext.getInstance().getContext(),
				mAssistorViewParameters.getFloatButtonFlashImage()));
		mAssistorViewFlashLinearLayout.addView(mAssistorViewFlashImageButton);
		mAssistorViewFlashImageButton.setVisibility(View.INVISIBLE);
		mAssistorViewFlashLinearLayout.setVisibility(View.INVISIBLE);

		mAssistorViewFlashImageButtonAnimationSet = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0.1F, 0.5F);
		alphaAnimation.setDuration(200);
		alphaAnimation.setStartOffset(0);
		mAssistorViewFlashImageButtonAnimationSet.addAnimation(alphaAnimation);
		Animation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setStartOffset(0);
		mAssistorViewFlashImageButtonAnimationSet.addAnimation(animation);
		alphaAnimation = new AlphaAnimation(0.5F, 0F);
		alphaAnimation.setDuration(10);
		alphaAnimation.setStartOffset(200);
		mAssistorViewFlashImageButtonAnimationSet.addAnimation(alphaAnimation);
		mAssistorViewFlashImageButtonAnimationSet.setFillAfter(true);

		setLayerType(mAssistorViewFlashLinearLayout);
		setLayerType(mAssistorViewFrameLayout);

		// The status bar offset is fixed here, so a later change in full-screen state is not
		// picked up.
		if (ScreenUtil.isActivityFullScreen(mParentActivity)) {
			mStatusBarHeight = 0;
		} else {
			mStatusBarHeight = ScreenUtil.statusBarHeight(mParentActivity);
		}

		mAssistorViewMoveToSideAnimation = new AssistorViewMoveToSideAnimation(mAssistorView, mAssistorViewParameters, false);
	}

	/**
	 * Returns the shared mAssistorLayoutParams, not a copy. A stored location wins over defaults.
	 * The default x is an edge: right (x = width) when the percent is ≥ 50, else 0. Default y is a
	 * percent of the height left after the view, e.g. 30% of (1920 − 150) gives 531.
	 */
	private WindowManager.LayoutParams initAssistorViewLayoutParams(double startXPercent, double startYPercent) {
		int startx, starty;

		mAssistorView.setNormalBackgroundDrawable();
		DisplayMetrics displayMetrics = mParentActivity.getResources().getDisplayMetrics();
		mDisplayMetricsWidthPixels = displayMetrics.widthPixels;
		mDisplayMetricsHeightPixels = displayMetrics.heightPixels;
		if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mKeySettingsViewLocationX = mParentActivity.getClass().getName() + "_landscape_x";
			mKeySettingsViewLocationY = mParentActivity.getClass().getName() + "_landscape_y";
		} else if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mKeySettingsViewLocationX = mParentActivity.getClass().getName() + "_portrait_x";
			mKeySettingsViewLocationY = mParentActivity.getClass().getName() + "_portrait_y";
		}

		if (startXPercent >= 0 && startXPercent <= 100) {
			startx = startXPercent >= 50 ? mDisplayMetricsWidthPixels : 0;
		} else {
			// The fallback uses a strict > 50, unlike the ≥ 50 applied to the argument.
			startx = mAssistorViewParameters.getStartX() > 50 ? mDisplayMetricsWidthPixels : 0;
		}

		if (!(startYPercent >= 0 && startYPercent <= 100)) {
			startYPercent = mAssistorViewParameters.getStartY();
		}

		starty = (int) (startYPercent * (mDisplayMetricsHeightPixels - mAssistorViewHeight)/100);
		mAssistorLayoutParams.x = AssistorPreference.get(mParentActivity, mKeySettingsViewLocationX, startx);
		mAssistorLayoutParams.y = AssistorPreference.get(mParentActivity, mKeySettingsViewLocationY, starty);

		int x = mAssistorLayoutParams.x;
		mIsAssistorViewPlaceRight = (x >= (mDisplayMetricsWidthPixels / 2) - (mAssistorViewWidth / 2));
		// Away from both edges the button fades after idling; near an edge it slides to its side.
		if ((x > MAGNETIC_THRESHOLD) && (x < mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD - mAssistorViewWidth)) {
			if(!mAlwaysIndicateAssistor){
				scheduleAssistorViewAlphaValueAnimationTimer();
			}
		} else {
			if(!mAlwaysIndicateAssistor){
				scheduleAssistorViewMoveToSideAnimationTimer();
			}
		}

		return mAssistorLayoutParams;
	}

	/**
	 * Removal happens only when the views were added and not yet removed: visible, or hidden as
	 * GONE. The idle timers are cancelled too.
	 */
	private void insideDestroyAssistorView() {
		cancelAssistorViewMoveToSideAnimationTimer();
		cancelAssistorViewAlphaValueAnimationTimer();
		if (mAssistorViewFrameLayout != null && (mIsAssistorViewVisible || mAssistorViewFrameLayout.getVisibility() == View.GONE)) {
			mWindowManager.removeViewImmediate(mAssistorViewFlashLinearLayout);
			mWindowManager.removeViewImmediate(mAssistorViewFrameLayout);
			// Nulling the views makes a repeated destroy skip removal; initialize must run again
			// before the next showAssistorView.
			mAssistorViewFlashLinearLayout = null;
			mAssistorViewFrameLayout = null;
			mIsAssistorViewVisible = false;
		}
	}

	/**
	 * Plays the flash, starts FloaterActivity, then closes again at once. The dismissed flag is
	 * therefore back to true, and the 200 ms tap window restarts from now.
	 */
	private void openToolbar(boolean isLeft) {
		mCurrentTimeMillis = System.currentTimeMillis();
		mAssistorToolbarDismiss = false;

		mAssistorViewFlashLinearLayout.setVisibility(View.VISIBLE);
		mAssistorViewFlashImageButton.setVisibility(View.VISIBLE);
		mAssistorViewFlashImageButton.startAnimation(mAssistorViewFlashImageButtonAnimationSet);

		FloaterActivity.startActivity(mParentActivity);
		closeToolbar();
	}

	/**
	 * Positions are saved under the orientation-specific keys set by the last
	 * initAssistorViewLayoutParams.
	 */
	private void saveAssistorViewLocation() {
		AssistorPreference.set(mParentActivity, mKeySettingsViewLocationX, mPoint.x);
		AssistorPreference.set(mParentActivity, mKeySettingsViewLocationY, mPoint.y);
	}

	/**
	 * Cancelling first leaves at most one pending fade. The task fires once after 8000 ms on the
	 * Timer thread and posts to the UI handler, because views must be touched on the main thread.
	 */
	private void scheduleAssistorViewAlphaValueAnimationTimer() {
		cancelAssistorViewAlphaValueAnimationTimer();
		mAssistorViewAlphaValueAnimationTimer = new Timer();
		mAssistorViewAlphaValueAnimationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				ModuleManager.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						mAssistorViewAlphaValueAnimation.startAnimation();
						if (!mAssistorToolbarDismiss) {
							closeToolbar();
						}
					}
				});
			}
		}, 8000L);
	}

	/**
	 * The side is read when the posted runnable runs, not when the timer is scheduled, so a later
	 * snap changes the direction.
	 */
	private void scheduleAssistorViewMoveToSideAnimationTimer() {
		cancelAssistorViewMoveToSideAnimationTimer();
		mAssistorViewMoveToSideAnimationTimer = new Timer();
		mAssistorViewMoveToSideAnimationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (null != mAssistorViewMoveToSideAnimation) {
					ModuleManager.getUIHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!mAssistorToolbarDismiss) {
								closeToolbar();
							}
							mAssistorViewMoveToSideAnimation.startMoveToSideAnimation(mIsAssistorViewPlaceRight);
						}
					});
				}
			}
		}, 8000L);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setLayerType(View view) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				if (view.isHardwareAccelerated()) {
					view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch (Exception exception) {
				Log.e(TAG, "#* EE: disable gpu exception");
			}
		}
	}

	private void setShrinkAssistor() {
		mAlwaysIndicateAssistor = false;
	}

	private class AssistorViewOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			DisplayMetrics displayMetrics;
			int action = event.getAction();

			float xInScreen = event.getRawX();
			// statusbar height, not included
			float yInScreen = event.getRawY() - mStatusBarHeight;

			displayMetrics = mParentActivity.getResources().getDisplayMetrics();
			mDisplayMetricsWidthPixels = displayMetrics.widthPixels;
			// Height comes from ScreenUtil.getRealHight rather than the display metrics used for
			// the width.
			mDisplayMetricsHeightPixels = ScreenUtil.getRealHight(mParentActivity);
			cancelAssistorViewMoveToSideAnimationTimer();
			cancelAssistorViewAlphaValueAnimationTimer();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mAssistorViewAlphaValueAnimation.clearAnimation();
				mAssistorViewMoveToSideAnimation.clearMoveToSideAnimation();
				mAssistorView.setNormalBackgroundDrawable(mAssistorViewParameters.getNormalIcon());
				mAssistorViewLocation[0] = event.getX();
				mAssistorViewLocation[1] = event.getY();
				// The down position recorded here is what ACTION_MOVE measures drag distance
				// against.
				mSaveAssistorLayoutParamsX = (int) (xInScreen - mAssistorViewLocation[0]);
				mSaveAssistorLayoutParamsY = (int) (yInScreen - mAssistorViewLocation[1]);
				break;
			case MotionEvent.ACTION_UP:
				int x = mAssistorLayoutParams.x;
				if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (x > MAGNETIC_THRESHOLD) {
						if(x < mDisplayMetricsWidthPixels - MAGNETIC_THRESHOLD - mAssistorViewWidth){
						}
					}
				} else if (mParentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				}
				// A drag snaps to the nearer side using the same split as elsewhere. E.g. width
				// 1080, view 150 and x 600 ≥ 465 give x 1080 and the right side. The final y comes
				// from this touch.
				if(mAssistorViewIsMove){
					if (x >= (mDisplayMetricsWidthPixels / 2) - (mAssistorViewWidth / 2)) {
						mAssistorLayoutParams.x = mDisplayMetricsWidthPixels;
						mAssistorLayoutParams.y = (int) (yInScreen - mAssistorViewLocation[1]);
						mIsAssistorViewPlaceRight = true;
					} else {
						mAssistorLayoutParams.x = 0;
						mAssistorLayoutParams.y = (int) (yInScreen - mAssistorViewLocation[1]);
						mIsAssistorViewPlaceRight = false;
					}
					// Both layers are updated here because ACTION_MOVE only moves the frame layer.
					mWindowManager.updateViewLayout(mAssistorViewFlashLinearLayout, mAssistorLayoutParams);
					mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);
					if (!mAlwaysIndicateAssistor) {
						scheduleAssistorViewMoveToSideAnimationTimer();
					}
					mPoint.set(mAssistorLayoutParams.x, mAssistorLayoutParams.y);
					saveAssistorViewLocation();
					mAssistorViewIsMove = false;
				}else{
					setShrinkAssistor();
					if (System.currentTimeMillis() - mCurrentTimeMillis >= 200L) {
						if (x >= (mDisplayMetricsWidthPixels / 2) - (mAssistorViewWidth / 2)) {
							if (mAssistorToolbarDismiss) {
								openToolbar(false);
							} else {
								closeToolbar();
							}
							mIsAssistorViewPlaceRight = true;
						} else {
							if (mAssistorToolbarDismiss) {
								openToolbar(true);
							} else {
								closeToolbar();
							}
							mIsAssistorViewPlaceRight = false;
						}
					}
					// A tap always schedules the slide, even when the button sits away from an
					// edge.
					scheduleAssistorViewMoveToSideAnimationTimer();
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Before a drag starts, the params change but are not applied. The drag begins
				// when either axis moves past mMoveThreshold from the down position.
				mAssistorLayoutParams.x = (int) (xInScreen - mAssistorViewLocation[0]);
				mAssistorLayoutParams.y = (int) (yInScreen - mAssistorViewLocation[1]);
				if (mAssistorViewIsMove) {
					mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);
				} else if ((Math.abs(mAssistorLayoutParams.x - mSaveAssistorLayoutParamsX) > mMoveThreshold)
						|| (Math.abs(mAssistorLayoutParams.y - mSaveAssistorLayoutParamsY) > mMoveThreshold)) {
					// dragging started once the move threshold is exceeded
					mAssistorViewIsMove = true;
					// Starting a drag marks the toolbar closed.
					mAssistorToolbarDismiss = true;
					mWindowManager.updateViewLayout(mAssistorViewFrameLayout, mAssistorLayoutParams);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return false;
		}
	}
}

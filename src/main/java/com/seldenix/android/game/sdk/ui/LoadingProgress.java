/*
 * Shows a small loading strip with a spinning ring and a text line, built from a layout looked up
 * by name. onCreate, which the Dialog runs on first display, inflates the content, sizes and
 * places the window and finds the ring and text views; startAnimation and stopAnimation then spin
 * or stop the ring. The back key is forwarded to the listener given at construction, and show
 * applies immersive mode while the window is briefly non-focusable.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.android.game.state.ImmersiveMode;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

public class LoadingProgress extends Dialog {

    private static final String TAG = "LoadingProgress";

    /**
     * Context used for resource lookup by name and for pixel conversions.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    private AnimationDrawable mAnimationDrawable;
    private ImageView mIvCircle;
    private TextView mTvContent;
    private View mContentView;

    /**
     * Called on every back key press without a null check, so it must not be null.
     */
    private LoadingProgressListener mListener;

    /**
     * Turns the ring from 0 to 355 degrees around its center in 500 ms at constant speed,
     * restarting without end until cleared.
     */
    private static Animation rotaAnimation() {
        Animation rotaAnimation = new RotateAnimation(0f, 355f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotaAnimation.setInterpolator(new LinearInterpolator());
        rotaAnimation.setDuration(500);
        rotaAnimation.setRepeatCount(Animation.INFINITE);
        rotaAnimation.setStartOffset(0);
        rotaAnimation.setRepeatMode(Animation.RESTART);
        return rotaAnimation;
    }

    public LoadingProgress(Context context, int theme, LoadingProgressListener listener) {
        super(context, theme);
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are found only here, so startAnimation and stopAnimation need the dialog to
        // have been created first.
        mContentView = mInflater.inflate(DynamicResource.layout(mContext, "xsdk_loading_progress"), null);
        setContentView(mContentView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Draws the window over the status bar area.
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // With bottom gravity y is measured up from the bottom edge, so the 32dp-tall strip
            // ends up 32dp from the top; on a 1920 px screen at density 3, y = 1920 - 192 = 1728
            // and the top edge sits at 1920 - 1728 - 96 = 96 px.
            lp.y = ScreenUtil.heightPixels(mContext) - ScreenUtil.dip2px(mContext, 32) * 2;
            lp.width = ScreenUtil.dip2px(mContext, 240);
            lp.height = ScreenUtil.dip2px(mContext, 32);
            window.setAttributes(lp);
        }

        mIvCircle = (ImageView) mContentView.findViewById(DynamicResource.id(mContext, "ivCircle"));
        mTvContent = (TextView) mContentView.findViewById(DynamicResource.id(mContext, "tvContent"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The listener is told first; the Dialog's own back handling then still runs.
            mListener.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Not focusable while showing, then focusable again after the immersive flags are
            // applied, so the dialog can still receive key events such as back.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        // Set the dialog to immersive
        ImmersiveMode.hideVirtualButtons(getWindow().getDecorView());
        // Clear the not focusable flag from the window
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Builds a new animation object on each call.
     */
    public void startAnimation() {
        mIvCircle.startAnimation(rotaAnimation());
    }

    public void stopAnimation() {
        mIvCircle.clearAnimation();
    }

    public interface LoadingProgressListener {
        void onBackPressed();
    }
}

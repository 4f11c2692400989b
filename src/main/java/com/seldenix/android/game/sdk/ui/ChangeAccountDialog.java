/*
 * Shows a small centered dialog with a user name, a spinning circle and a change-account image,
 * and forwards cancel and click events to a listener. Layout, ids and theme values come from
 * resources looked up by name at run time. The circle starts spinning in onCreate and is stopped
 * before either listener callback runs. setText and setEnabled only affect views once onCreate has
 * found them, and show wraps the base show with immersive-mode handling.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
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

public class ChangeAccountDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private static final String TAG = "ChangeAccountDialog";

    private Context mContext;
    private LayoutInflater mInflater;
    private OnChangeAccountDialogListener mListener;

    private TextView mTvUserName;
    private ImageView mIvChangeAccount;
    private ImageView mIvCircle;

    /**
     * Registers itself as the cancel listener and allows cancelling by back key or by a touch
     * outside, so both routes end in onCancel.
     */
    public ChangeAccountDialog(@NonNull Context context, int themeResId, OnChangeAccountDialogListener listener) {
        super(context, themeResId);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        setOnCancelListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * One turn from 0 to 355 degrees about the view's center every 500 ms, restarting from 0 until
     * clearAnimation is called.
     */
    private static Animation rotaAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());  // 匀速
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setRepeatMode(Animation.RESTART);   // 循环模式，RESTART/REVERSE
        return rotateAnimation;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Stops the spin before notifying the listener; this relies on onCreate having run, since
        // mIvCircle is assigned there.
        mIvCircle.clearAnimation();
        if (null != mListener) {
            mListener.onCancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the change-account image is given this listener, so view is always
        // mIvChangeAccount; the dialog is not dismissed here.
        mIvCircle.clearAnimation();
        if (null != mListener) {
            mListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mInflater.inflate(DynamicResource.layout(mContext, "xsdk_dialog_change_account"), null));

        // set SIZE and GRAVITY
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ScreenUtil.dip2px(mContext, 220);  // 220dp
        getWindow().setAttributes(layoutParams);

        // init views
        mIvCircle = (ImageView) findViewById(DynamicResource.id(mContext, "ivCircle"));
        mTvUserName = (TextView) findViewById(DynamicResource.id(mContext, "tvUserName"));
        mIvChangeAccount = (ImageView) findViewById(DynamicResource.id(mContext, "ivChangeAccount"));

        mIvCircle.startAnimation(rotaAnimation());
        mIvChangeAccount.setOnClickListener(this);
    }

    /**
     * Only disabling has an effect: false makes the image unclickable and invisible while it keeps
     * its space, and true changes nothing. Before onCreate it does nothing at all.
     */
    public void setEnabled(boolean flag) {
        if (!flag && null != mIvChangeAccount) {
            mIvChangeAccount.setClickable(false);
            mIvChangeAccount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing before onCreate, because the text view is still null until then.
     */
    public void setText(String username) {
        if (null != mTvUserName) {
            mTvUserName.setText(username);
        }
    }

    @Override
    public void show() {
        // The window is added unfocusable and the system bars are hidden while it has no focus.
        // Focus is allowed again only afterwards, so the dialog appears without taking focus.
        final Window window = getWindow();
        //add flags prevent dialog from gaining focus
        if (null != window) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show(); // show dialog

        //hide virtual keys
        ImmersiveMode.hideVirtualButtons(getWindow().getDecorView());

        if (null != window) {
            //remove not focusable flag to let user interact with dialog
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface OnChangeAccountDialogListener {
        void onCancel();

        void onClick(View view);
    }
}

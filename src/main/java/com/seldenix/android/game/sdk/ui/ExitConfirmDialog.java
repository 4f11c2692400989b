/*
 * Shows a centered exit confirmation with continue and exit buttons and reports the choice to a
 * listener. The factory selects the theme by resource name. onCreate inflates the layout, sets a
 * fixed width, finds both buttons and routes their clicks to onClick, which maps the clicked id to
 * onContinue or onExit. show keeps the window unfocusable while it is shown and the virtual
 * buttons are hidden.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.seldenix.android.game.state.ImmersiveMode;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ExitConfirmDialogListener mListener;

    private Button mBtnContinue;
    private Button mBtnExit;

    /**
     * The listener may be null, in which case button clicks are ignored.
     */
    public ExitConfirmDialog(Context context, int themeResId, ExitConfirmDialogListener listener) {
        super(context, themeResId);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    public static ExitConfirmDialog createExitConfirmDialog(Context context, ExitConfirmDialogListener listener) {
        return new ExitConfirmDialog(context, DynamicResource.style(context, "xsdk_dialog_exit_style"), listener);
    }

    @Override
    public void onClick(View view) {
        // Button ids are looked up by name on every click. Neither branch dismisses the dialog,
        // and a click on any other view does nothing.
        if (view.getId() == DynamicResource.id(mContext, "btnContinue")) {
            if (null != mListener) {
                mListener.onContinue();
            }
        } else if (view.getId() == DynamicResource.id(mContext, "btnExit")) {
            if (null != mListener) {
                mListener.onExit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mInflater.inflate(DynamicResource.layout(mContext, "xsdk_dialog_exit_confirm"), null));

        // set SIZE and GRAVITY
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only gravity and width are changed; the height stays whatever the theme and layout give.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ScreenUtil.dip2px(mContext, 220);  // 220dp
        getWindow().setAttributes(layoutParams);

        // init views
        mBtnContinue = (Button) findViewById(DynamicResource.id(mContext, "btnContinue"));
        mBtnExit = (Button) findViewById(DynamicResource.id(mContext, "btnExit"));

        mBtnContinue.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Focus is blocked while the window is added and the bars are hidden, then allowed again
        // so the buttons can be used.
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

    public interface ExitConfirmDialogListener {
        void onContinue();

        void onExit();
    }
}

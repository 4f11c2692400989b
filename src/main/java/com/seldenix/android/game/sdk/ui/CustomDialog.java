/*
 * Shows a centered dialog with a message and cancel and confirm buttons, and reports which button
 * was pressed to a listener. Button labels can be overridden. The factory picks the theme by
 * resource name and the constructor stores the texts. onCreate inflates the layout, finds the
 * views, fills in the texts and wires both buttons to onClick. show wraps the base show with the
 * same unfocusable-then-focusable window handling.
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
import android.widget.TextView;

import com.seldenix.android.game.state.ImmersiveMode;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private String mMessage;
    /**
     * Default labels, kept when the matching constructor argument is null or empty; for example, a
     * cancelText of "" leaves this value in place.
     */
    private String mCancelText = "取消";
    private String mConfirmText = "确认";
    private CustomDialogListener mListener;

    private TextView mTvMessage;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    public CustomDialog(Context context, int themeResId, String message, String cancelText, String confirmText, CustomDialogListener listener) {
        super(context, themeResId);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessage = message;
        // "".equals(null) is false, so a null argument passes this test and is rejected by the
        // null check that follows.
        if (!"".equals(cancelText) && null != cancelText) {
            mCancelText = cancelText;
        }
        if (!"".equals(confirmText) && null != confirmText) {
            mConfirmText = confirmText;
        }
        mListener = listener;
    }

    public static CustomDialog createCustomDialog(Context context, String message, String cancelText, String confirmText, CustomDialogListener listener) {
        return new CustomDialog(context, DynamicResource.style(context, "xsdk_dialog_custom_style"), message, cancelText, confirmText, listener);
    }

    /**
     * Needs the views that onCreate finds, so it is called only after the findViewById calls.
     */
    private void setViewText() {
        mTvMessage.setText(mMessage);
        mBtnCancel.setText(mCancelText);
        mBtnConfirm.setText(mConfirmText);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click and compared with the clicked view's id. Any
        // other id is ignored, and the dialog is not dismissed here.
        if (view.getId() == DynamicResource.id(mContext, "btnCancel")) {
            if (null != mListener) {
                mListener.onCancel();
            }

        } else if (view.getId() == DynamicResource.id(mContext, "btnConfirm")) {
            if (null != mListener) {
                mListener.onConfirm();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mInflater.inflate(DynamicResource.layout(mContext, "xsdk_dialog_custom_dialog"), null));

        // set SIZE and GRAVITY
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ScreenUtil.dip2px(mContext, 220);  // 220dp
        getWindow().setAttributes(layoutParams);

        // init views
        mTvMessage = (TextView) findViewById(DynamicResource.id(mContext, "tvMessage"));
        mBtnCancel = (Button) findViewById(DynamicResource.id(mContext, "btnCancel"));
        mBtnConfirm = (Button) findViewById(DynamicResource.id(mContext, "btnConfirm"));

        // Must follow the lookups above; before them the text views are still null.
        setViewText(); // set texts

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window is added unfocusable and the virtual buttons are hidden. Only after that may
        // the window take focus.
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

    public interface CustomDialogListener {
        void onCancel();

        void onConfirm();
    }
}

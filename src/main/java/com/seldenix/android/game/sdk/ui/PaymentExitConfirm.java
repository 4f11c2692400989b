/*
 * Shows a centered confirm dialog, 280dp wide, whose exit and continue buttons forward to a
 * PaymentExitConfirmListener. The layout and button ids are looked up by name through
 * DynamicResource, and show() keeps the window unfocusable until the virtual buttons are hidden.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.seldenix.android.game.state.ImmersiveMode;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

public class PaymentExitConfirm extends Dialog implements View.OnClickListener {

    public interface PaymentExitConfirmListener {
        void onPaymentContinue();
        void onPaymentExit();
    }

    private PaymentExitConfirmListener mListener;
    private LayoutInflater mInflater;
    private Context mContext;

    private Button mBtnPaymentExit;
    private Button mBtnPaymentContinue;

    public PaymentExitConfirm(@NonNull Context context, int themeResId,
                              PaymentExitConfirmListener listener) {
        super(context, themeResId);

        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout size is not applied; the window
        // attributes below set the size instead.
        setContentView(mInflater.inflate(DynamicResource.layout(mContext, "xsdk_dialog_payment_exit_confirm"), null));

        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ScreenUtil.dip2px(mContext, 280);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            getWindow().setAttributes(layoutParams);
        }

        mBtnPaymentExit = (Button) findViewById(DynamicResource.id(mContext, "btnPaymentExit"));
        mBtnPaymentContinue = (Button) findViewById(DynamicResource.id(mContext, "btnPaymentContinue"));

        mBtnPaymentExit.setOnClickListener(this);
        mBtnPaymentContinue.setOnClickListener(this);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // While the window cannot take focus, showing it does not bring the system bars back;
            // hideVirtualButtons then applies immersive flags to the decor view, and the flag is
            // cleared so the dialog takes focus and key input again.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();

        ImmersiveMode.hideVirtualButtons(getWindow().getDecorView());

        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click; with a null listener both buttons do nothing.
        if (view.getId() == DynamicResource.id(mContext, "btnPaymentExit")) {
            if (mListener != null) {
                mListener.onPaymentExit();
            }
        } else if (view.getId() == DynamicResource.id(mContext, "btnPaymentContinue")) {
            if (mListener != null) {
                mListener.onPaymentContinue();
            }
        }
    }

}

/*
 * Dialog that shows a gift code and copies it to the clipboard. Builder holds the code; create
 * makes the dialog with the gift-code style and passes the code in, and show displays it. The text
 * view is filled only in onCreate, so setGiftCode must be called before the dialog is first shown.
 * Tapping the copy button copies the trimmed code, shows a toast and dismisses the dialog.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.ToastUtil;

public class GiftCodeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvCode;
    private Button mBtnCopy;
    private LayoutInflater mInflater;
    private String mCode;

    public GiftCodeDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Starts empty, so the trim in onClick has a string to work on unless setGiftCode passes
        // null.
        mCode = "";
    }

    @Override
    public void onClick(View v) {
        // The button id is looked up by name at runtime, so this comparison matches the layout's
        // btnCopy.
        if (v.getId() == DynamicResource.id(mContext, "btnCopy")) {

            ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mCode.trim());
            ToastUtil.getInstance().show(mContext, "礼包兑换码复制成功");
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup dialogOuterView = (ViewGroup) mInflater.inflate(DynamicResource.layout(mContext, "xsdk_dialog_gift_code"), null);
        // 设置对话框布局
        setContentView(dialogOuterView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;

        // Width is fixed at 300dp converted to pixels, and height stays at the window default.
        lp.width = ScreenUtil.dip2px(mContext, 300); // 宽度
        dialogWindow.setAttributes(lp);

        mTvCode = (TextView)findViewById(DynamicResource.id(mContext, "tvCode"));

        mBtnCopy = (Button)findViewById(DynamicResource.id(mContext, "btnCopy"));
        mBtnCopy.setOnClickListener(this);

        // A layout without tvCode or a null code leaves the text blank instead of throwing.
        if (mTvCode != null && mCode != null) {
            mTvCode.setText(mCode);
        }
    }

    public void setGiftCode(String code) {
        mCode = code;
    }

    /**
     * 自定义对话框构造类
     *
     */
    public static class Builder {

        private Context mContext;
        /**
         * Defaults to empty, so a dialog built without setGiftCode shows and copies an empty
         * string.
         */
        private String mCode = "";

        public Builder(Context context) {
            mContext = context;
        }

        public GiftCodeDialog show() {
            GiftCodeDialog dialog = create();
            dialog.show();

            return dialog;
        }

        public GiftCodeDialog create() {

            GiftCodeDialog dialog = new GiftCodeDialog(mContext,
                    DynamicResource.style(mContext, "xsdk_dialog_gift_code_style"));

            dialog.setGiftCode(mCode);

            return dialog;
        }

        /**
         * Returns the same builder so calls can be chained before show.
         */
        public Builder setGiftCode(String code) {
            mCode = code;
            return this;
        }
    }
}

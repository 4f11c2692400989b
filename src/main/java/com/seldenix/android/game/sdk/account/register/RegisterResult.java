/*
 * Shows the screen that follows a successful registration. getView inflates the layout once and
 * wires the login button. setRegisterResultData fills the read-only account and password fields
 * and schedules an automatic save. The login button hands the stored user id, name and token to
 * the listener as a token login. getView must be called before setRegisterResultData, because the
 * fields it writes are only looked up during inflation.
 */
package com.seldenix.android.game.sdk.account.register;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenix.android.game.sdk.account.login.LoginFrom;
import com.seldenix.android.game.sdk.account.login.LoginParametersHolder;
import com.seldenix.android.game.sdk.account.login.LoginType;
import com.seldenix.android.game.util.DynamicResource;

/**
 * 注册结果页面
 */
public class RegisterResult {
    private Context mContext;
    private View mView;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextView mTvTips;
    private OnRegisterResultListener mListener;
    /**
     * These start empty rather than null, so a login tap before any data arrives puts empty
     * strings into the holder.
     */
    private String mUserId = "";
    private String mUserName = "";
    private String mLoginToken = "";

    public RegisterResult(Context context) {
        mContext = context;
    }

    private void inflater() {
        // The layout and the view ids are resolved by name at run time through DynamicResource, so
        // these names must match existing resources.
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_register_result"), null);
        mEtAccount = mView.findViewById(DynamicResource.id(mContext, "etAccount"));
        mEtPassword = mView.findViewById(DynamicResource.id(mContext, "etPassword"));
        mBtnLogin = mView.findViewById(DynamicResource.id(mContext, "btnLogin"));
        mTvTips = mView.findViewById(DynamicResource.id(mContext, "tvTips"));
        //高亮显示注册完成提示
        int color = DynamicResource.getColor(mContext, "xsdk_5ac8fa");
        // A color of 0 is treated as not found, and the tips view then keeps its layout text with
        // no highlight.
        if (color != 0) {
            String tips = DynamicResource.getString(mContext, "xsdk_register_finished_tips");
            String tipsHighlight = DynamicResource.getString(mContext, "xsdk_register_finished_tips_highlight");
            if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(tipsHighlight)) {
                // Only the first occurrence of the highlight text is colored. For example, a
                // highlight of length 4 found at index 5 gets a span from 5 to 9.
                int pos = tips.indexOf(tipsHighlight);
                SpannableStringBuilder builder = new SpannableStringBuilder(tips);
                builder.setSpan(new ForegroundColorSpan(color), pos, pos + tipsHighlight.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mTvTips.setText(builder);
            }
        }
        initEvents();
    }

    private void initEvents() {
        // Removing the key listeners makes both fields display-only, so the shown account and
        // password cannot be edited.
        mEtAccount.setKeyListener(null);
        mEtPassword.setKeyListener(null);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    LoginParametersHolder holder = new LoginParametersHolder();
                    holder.mUserId = mUserId;
                    holder.mAccount = mUserName;
                    // The password is left empty because this login relies on the registration
                    // token, as LOGIN_TYPE_TOKEN marks.
                    holder.mPassword = "";
                    holder.mLoginToken = mLoginToken;
                    holder.mPlainText = false;
                    holder.mLoginType = LoginType.LOGIN_TYPE_TOKEN;
                    holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_REGISTER_RESULT_VIEW;
                    mListener.onLogin(holder);
                }
            }
        });
    }

    /**
     * 获取View
     */
    public View getView() {
        // Inflation and event wiring happen only on the first call; later calls return the same
        // view.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    public void setOnRegisterResultListener(OnRegisterResultListener listener) {
        mListener = listener;
    }

    /**
     * 设置界面显示数据
     */
    public void setRegisterResultData(String userId, String userName, String password, String token) {
        mUserId = userId;
        mUserName = userName;
        mLoginToken = token;
        mEtAccount.setText(userName);
        mEtPassword.setText(password);
        //自动保存账号
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSave(mUserId);
                }
            }
        }, 200);
    }

    public interface OnRegisterResultListener {
        /**
         * 提交账号信息登录
         */
        void onLogin(LoginParametersHolder holder);

        /**
         * 自动保存当前登录的账号信息
         */
        void onSave(String userId);
    }
}

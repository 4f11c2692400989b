/*
 * Shows the forgot-password step where a new password is entered twice. setParameters stores the
 * account and identity from the previous step. The OK button validates both fields and passes the
 * account, identity and new password to the listener, while the back icon calls onBack. getView
 * inflates lazily, and reset clears both fields, doing nothing before inflation.
 */
package com.seldenix.android.game.sdk.account.retrieve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

/**
 * 忘记密码-设置密码页面
 */
public class RetrieveSetup {
    private static final String TAG = RetrieveSetup.class.getSimpleName();
    private Context mContext;
    private View mView;
    private ImageView mIvBack;
    private EditText mEtPassword;
    private EditText mEtConfirm;
    private Button mBtnOK;
    private String mAccount;
    private String mIdentity;
    private OnRetrieveSetupListener mListener;

    public interface OnRetrieveSetupListener {
        /**
         * 忘记密码-完成设置
         */
        void onClick(String account, String identity, String newPassword);

        /**
         * 忘记密码-返回上一页
         */
        void onBack();
    }

    public RetrieveSetup(Context context) {
        mContext = context;
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false: either field
     * empty, then a mismatch, then a length outside 6 to 20.
     */
    private boolean checkInput() {
        String password = getPassword();
        String confirm = getConfirm();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            ToastUtil.getInstance().show(mContext, "请输入密码", Toast.LENGTH_SHORT);
            return false;
        } else if (!password.equals(confirm)) {
            ToastUtil.getInstance().show(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT);
            return false;
        } else if ((!TextUtils.isEmpty(password) && (TextUtils.isEmpty(password) || password.length() < 6))
                || (!TextUtils.isEmpty(password) && (TextUtils.isEmpty(password) || password.length() > 20))) {
            ToastUtil.getInstance().show(mContext, "密码要求6-20位之间", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private String getConfirm() {
        return mEtConfirm.getText().toString();
    }

    private String getPassword() {
        return mEtPassword.getText().toString();
    }

    /**
     * These are read when OK is tapped, so they must be set before that; until then the listener
     * would receive null for both.
     */
    public void setParameters(String account, String identity){
        mAccount = account;
        mIdentity = identity;
    }

    private void inflater() {
        // The layout and view ids are resolved by name through DynamicResource, so these names
        // must match existing resources.
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_retrieve_setup"), null);
        mIvBack = mView.findViewById(DynamicResource.id(mContext, "ivBack"));
        mEtPassword = mView.findViewById(DynamicResource.id(mContext, "etPassword"));
        mEtConfirm = mView.findViewById(DynamicResource.id(mContext, "etConfirm"));
        mBtnOK = mView.findViewById(DynamicResource.id(mContext, "btnOK"));
        initEvents();
    }

    private void initEvents() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Validation runs only when a listener is set, so a tap with no listener shows
                    // no toast either.
                    if(!checkInput()){
                        return;
                    }
                    String password = getPassword();
                    // Only the first field is sent, since checkInput has confirmed that it equals
                    // the confirmation.
                    mListener.onClick(mAccount, mIdentity, password);
                }
            }
        });
    }

    public View getView() {
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    public void reset() {
        // The null checks let reset be called before getView has inflated the fields.
        if(mEtPassword != null){
            mEtPassword.setText("");
        }
        if(mEtConfirm != null){
            mEtConfirm.setText("");
        }
    }

    public void setOnRetrieveSetupListener(OnRetrieveSetupListener listener) {
        mListener = listener;
    }
}

/*
 * Runs the account-name registration screen. The layout is inflated on the first getView call. The
 * register button checks the name and password and passes them to an OnRegisterListener, and the
 * other controls switch to login or phone registration. Focusing either field marks the form as
 * touched, after which setData no longer overwrites the fields. reset clears both fields and that
 * mark, and it needs getView to have run first.
 */
package com.seldenix.android.game.sdk.account.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

public class Register {

    /**
     * Values for setFrom that choose where the back button leads.
     */
    public static final int FORM_NORMAL_LOGIN = 1;
    public static final int FORM_PHONE_LOGIN = 2;

    private static final String TAG = "Register";

    private Context mContext;

    private View mView;

    private EditText mEtFocus;

    private ImageView mIvBack;

    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnRegister;
    private TextView mTvProtocol;

    private TextView mTvNormal;
    private TextView mTvPhoneRegister;

    private int mFrom;

    private OnRegisterListener mListener;

    /**
     * Set once the user focuses either field; it stops setData from replacing typed text until
     * reset.
     */
    private boolean mInteractive = false;

    public Register(Context context) {
        mContext = context;
    }

    /**
     * 检查输入是否合法
     */
    private boolean checkInput() {
        // Checks the name and then the password; each must be non-empty and 6 to 20 characters
        // long. The first failure shows its toast and returns false, so a 5-character name fails
        // before the password is read.
        String userName = getUserName();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.getInstance().show(mContext, "账户不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if ((!TextUtils.isEmpty(userName) && userName.length() < 6) ||
                (!TextUtils.isEmpty(userName) && userName.length() > 20)) {
            ToastUtil.getInstance().show(mContext, "账户要求6-20位之间", Toast.LENGTH_SHORT);
            return false;
        }

        String password = getPassword();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().show(mContext, "密码不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if ((!TextUtils.isEmpty(password) && password.length() < 6) ||
                (!TextUtils.isEmpty(password) && password.length() > 20)) {
            ToastUtil.getInstance().show(mContext, "密码要求6-20位之间", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private String getPassword() {
        return mEtPassword.getText().toString();
    }

    private String getUserName() {
        return mEtUserName.getText().toString();
    }

    /**
     * Called only from getView on first use; every view field stays null until then.
     */
    private void inflater() {
        mView = LayoutInflater.from(mContext)
                .inflate(DynamicResource.layout(mContext, "xsdk_fragment_register"), null);

        mEtFocus = (EditText) mView.findViewById(DynamicResource.id(mContext, "etFocus"));

        mIvBack = (ImageView) mView.findViewById(DynamicResource.id(mContext, "ivBack"));

        mEtUserName = (EditText) mView.findViewById(DynamicResource.id(mContext, "etUserName"));
        mEtPassword = (EditText) mView.findViewById(DynamicResource.id(mContext, "etPassword"));
        mBtnRegister = (Button) mView.findViewById(DynamicResource.id(mContext, "btnRegister"));
        mTvProtocol = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvProtocol"));

        mTvNormal = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvNormal"));
        mTvPhoneRegister = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvPhoneRegister"));

        initEvents();
    }

    private void initEvents() {
        // The hidden focus field takes the first focus, before the focus listeners exist, so
        // mInteractive stays false until the user picks a field.
        mEtFocus.setFocusable(true);
        mEtFocus.requestFocus();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Only the two FORM_ constants lead anywhere; with any other mFrom the back
                    // button does nothing.
                    switch (mFrom) {
                        case FORM_NORMAL_LOGIN:
                            mListener.onNormalLogin();
                            break;
                        case FORM_PHONE_LOGIN:
                            mListener.onPhoneLogin();
                            break;
                    }
                }
            }
        });

        // Focus alone counts as interaction, even if nothing is typed.
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInteractive = true;
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInteractive = true;
                }
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Values are passed as typed, with no trimming.
                    if (!checkInput()) {
                        return;
                    }

                    RegisterParametersHolder holder = new RegisterParametersHolder();

                    holder.mUserName = getUserName();
                    holder.mPassword = getPassword();

                    mListener.onRegister(holder);
                }
            }
        });

        mTvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onProtocol();
                }
            }
        });

        mTvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNormalLogin();
                }
            }
        });

        mTvPhoneRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toPhoneRegister();
                }
            }
        });
    }

    public int getFrom() {
        return mFrom;
    }

    /**
     * Inflates on the first call and returns the same view afterwards.
     */
    public View getView() {
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    /**
     * 重置注册界面
     */
    public void reset() {
        // Clearing the flag lets the next setData fill the fields again.
        mInteractive = false;
        mEtUserName.setText("");
        mEtPassword.setText("");
    }

    /**
     * 设置用户名和密码
     */
    public void setData(String userName, String password) {
        // Once the user has focused a field, the supplied values are ignored.
        if (mInteractive) {
            return;
        }

        // Skips the fill when neither field exists yet, that is, before getView has inflated the
        // layout.
        if (mEtUserName == null && mEtPassword == null) {
            return;
        }

        mEtUserName.setText(userName);
        mEtPassword.setText(password);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setOnRegisterListener(OnRegisterListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the screen's actions; the screen calls one only when a listener is set.
     */
    public interface OnRegisterListener {

        void onRegister(RegisterParametersHolder holder);

        void onProtocol();

        void onNormalLogin();

        void onPhoneLogin();

        void toPhoneRegister();

    }

}

/*
 * Runs the phone-number registration screen. It inflates the layout on the first getView call,
 * wires focus highlights and clicks, checks input and passes each user action to an
 * OnRegisterListener. A code request goes to onRequestDynamicCaptcha. startCoolDownTimer then
 * posts one count per second to a Handler, and setDynamicCaptchaText shows each count and stops
 * the timer at zero. Editing the phone number wipes the entered code. reset, setDynamicCaptchaText
 * and the timer methods use the views, so getView must be called first. mFrom, set by setFrom,
 * decides where the back button leads.
 */
package com.seldenix.android.game.sdk.account.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.sdk.account.AccountPresenter;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneRegister {

    /**
     * Values for setFrom that send the back button to normal login or to phone login.
     */
    public static final int FORM_NORMAL_LOGIN = 1;
    public static final int FORM_PHONE_LOGIN = 2;

    private static final String TAG = "PhoneRegister";

    private Context mContext;

    private View mView;

    private EditText mEtFocus;

    private LinearLayout mLlPhone;
    private EditText mEtPhoneNumber;

    private LinearLayout mLlDynamicCaptcha;
    private EditText mEtDynamicCaptcha;
    private TextView mTvDynamicCaptcha;

    private ImageView mIvBack;
    private EditText mEtPassword;
    private Button mBtnRegister;
    private TextView mTvProtocol;

    private TextView mTvNormal;
    private TextView mTvAccountRegister;

    private int mFrom;

    private OnRegisterListener mListener;

    /**
     * Next count to post; the timer thread writes it and stopCoolDownTimer resets it.
     */
    private int mCoolDownTickCount;
    private Timer mCoolDownTimer;

    public PhoneRegister(Context context) {
        mContext = context;
    }

    /**
     * An empty code shows a toast and fails; any non-empty text passes, with no length or digit
     * check.
     */
    private boolean checkDynamicCaptcha(String dynamicCaptcha) {
        if (TextUtils.isEmpty(dynamicCaptcha)) {
            ToastUtil.getInstance().show(mContext, "请输入短信验证码", Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查输入是否合法
     */
    private boolean checkInput() {
        // Checks run in the order phone, code, password, and the first failure shows its own toast
        // and returns false.
        String phoneNumber = mEtPhoneNumber.getText().toString();
        String dynamicCaptcha = mEtDynamicCaptcha.getText().toString();
        String password = mEtPassword.getText().toString();

        if (!checkPhoneNumber(phoneNumber)) {
            return false;
        }

        if (!checkDynamicCaptcha(dynamicCaptcha)) {
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().show(mContext, "密码不能为空", Toast.LENGTH_SHORT);
            return false;
        }

        // Length must be 6 to 20 characters: "12345" (5) fails, "123456" passes and a 21-character
        // password fails.
        if ((!TextUtils.isEmpty(password) && password.length() < 6) ||
                (!TextUtils.isEmpty(password) && password.length() > 20)) {
            ToastUtil.getInstance().show(mContext, "密码要求6-20位之间", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * Rejects only an empty number; the format is not checked.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.getInstance().show(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called only from getView on first use; every view field is null until then.
     */
    private void inflater() {
        mView = LayoutInflater.from(mContext)
                .inflate(DynamicResource.layout(mContext, "xsdk_fragment_register_phone"), null);

        mEtFocus = (EditText) mView.findViewById(DynamicResource.id(mContext, "etFocus"));

        mLlPhone = (LinearLayout) mView.findViewById(DynamicResource.id(mContext, "llPhone"));
        mEtPhoneNumber = (EditText) mView.findViewById(DynamicResource.id(mContext, "etPhoneNumber"));

        mLlDynamicCaptcha = (LinearLayout) mView.findViewById(DynamicResource.id(mContext, "llDynamicCaptcha"));
        mEtDynamicCaptcha = (EditText) mView.findViewById(DynamicResource.id(mContext, "etDynamicCaptcha"));
        mTvDynamicCaptcha = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvDynamicCaptcha"));

        mIvBack = (ImageView) mView.findViewById(DynamicResource.id(mContext, "ivBack"));
        mEtPassword = (EditText) mView.findViewById(DynamicResource.id(mContext, "etPassword"));
        mBtnRegister = (Button) mView.findViewById(DynamicResource.id(mContext, "btnRegister"));
        mTvProtocol = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvPhoneRegisterProtocol"));

        mTvNormal = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvNormal"));
        mTvAccountRegister = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvAccountRegister"));

        // Events are wired only after every field is looked up, because the listeners reference
        // them.
        initEvents();
    }

    private void initEvents() {
        // The hidden focus field takes the first focus, so the phone and code rows start unfocused
        // and not highlighted.
        mEtFocus.setFocusable(true);
        mEtFocus.requestFocus();

        // The cursor stays hidden until the user taps the phone field.
        mEtPhoneNumber.setCursorVisible(false);

        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the phone row while it is focused and always clears the code row's
                // highlight.
                mLlPhone.setSelected(hasFocus);
                mLlDynamicCaptcha.setSelected(false);
            }
        });

        mEtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPhoneNumber.setCursorVisible(true);
            }
        });

        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code belongs to one number, so any change to the number clears the code field
                // and its tag.
                mEtDynamicCaptcha.setText("");
                mEtDynamicCaptcha.setTag(null);
            }
        });

        mEtDynamicCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires from the phone watcher's setText(""), so the tag is cleared on
                // both paths.
                mEtDynamicCaptcha.setTag(null);
            }
        });

        mEtDynamicCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mLlDynamicCaptcha.setSelected(hasFocus);

                // On gaining focus the field is emptied and switched to visible characters, so
                // leaving the field and coming back discards the typed code.
                if (hasFocus) {
                    mLlPhone.setSelected(false);

                    mEtDynamicCaptcha.setText("");
                    mEtDynamicCaptcha.setTag(null);

                    setDynamicCaptchaCharactersVisible();
                }
            }
        });

        mTvDynamicCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String mobile = mEtPhoneNumber.getText().toString();

                    // The listener is called only for a non-empty number; an empty one shows a
                    // toast instead.
                    if (checkPhoneNumber(mobile)) {
                        mListener.onRequestDynamicCaptcha(mobile);
                    }
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // If mFrom is neither constant, the back button does nothing.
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

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Nothing is sent unless every check passes; the holder then gets the raw text
                    // of all three fields.
                    if (!checkInput()) {
                        return;
                    }

                    PhoneRegisterParametersHolder holder = new PhoneRegisterParametersHolder();

                    holder.mMobile = mEtPhoneNumber.getText().toString();
                    holder.mPassword = mEtPassword.getText().toString();
                    holder.mCode = mEtDynamicCaptcha.getText().toString();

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

        mTvAccountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAccountRegister();
                }
            }
        });
    }

    private void setDynamicCaptchaCharactersInVisible() {
        mEtDynamicCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void setDynamicCaptchaCharactersVisible() {
        // The visible-password variation shows the typed code in clear text and still turns off
        // suggestions.
        mEtDynamicCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public int getFrom() {
        return mFrom;
    }

    public View getView() {
        // Inflates on the first call and returns the same view afterwards.
        if (mView == null) {
            inflater();
        }
        return mView;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clearing the phone number also triggers its watcher, which clears the code a second
        // time.
        mEtPassword.setText("");
        mEtDynamicCaptcha.setText("");

        mEtPhoneNumber.setText("");

        if (mEtFocus != null) {
            mEtFocus.setFocusable(true);
            mEtFocus.requestFocus();
        }
        if (mLlPhone != null) {
            mLlPhone.setSelected(false);
        }
        if (mLlDynamicCaptcha != null) {
            mLlDynamicCaptcha.setSelected(false);
        }
    }

    /**
     * A negative value shows the first prompt with the button disabled. A positive value shows the
     * resend countdown disabled, so 45 gives 重新发送(45). Zero stops the timer and enables the button
     * again.
     */
    public void setDynamicCaptchaText(int second) {
        if (second < 0) {
            mTvDynamicCaptcha.setEnabled(false);

            mTvDynamicCaptcha.setText("获取验证码");
        } else if (second > 0) {
            mTvDynamicCaptcha.setEnabled(false);

            mTvDynamicCaptcha.setText("重新发送(" + second + ")");
        } else {
            stopCoolDownTimer();
        }
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setOnRegisterListener(OnRegisterListener listener) {
        mListener = listener;
    }

    /**
     * Disables the code button and posts counts from coolDownCount down to 0 once a second,
     * starting at once. Each is a FLAG_DYNAMIC_CAPTCHA_COOL_DOWN message with arg1 as the count
     * and arg2 as the type. With 60 the messages carry 60, 59, ..., 0, which is 61 in all. After
     * that the task keeps running but posts nothing until it is cancelled.
     */
    public void startCoolDownTimer(int coolDownCount, int type, final Handler handler) {
        mTvDynamicCaptcha.setEnabled(false);

        mCoolDownTickCount = coolDownCount;
        mCoolDownTimer = new Timer();
        mCoolDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts messages and touches no
                // views.
                if (mCoolDownTickCount >= 0) {
                    Message msg = handler.obtainMessage(AccountPresenter.FLAG_DYNAMIC_CAPTCHA_COOL_DOWN);
                    msg.arg1 = mCoolDownTickCount--;
                    msg.arg2 = type;
                    handler.sendMessage(msg);
                }
            }
        }, 0, 1000L);
    }

    /**
     * Works whether or not a timer was started: the cancel is skipped when none exists, and the
     * button is always enabled again with the first prompt.
     */
    public void stopCoolDownTimer() {
        if (mCoolDownTimer != null) {
            mCoolDownTickCount = 0;
            mCoolDownTimer.cancel();
        }

        mTvDynamicCaptcha.setEnabled(true);

        mTvDynamicCaptcha.setText("获取验证码");
    }

    /**
     * Callbacks for each user action on this screen; the screen calls one only when a listener is
     * set.
     */
    public interface OnRegisterListener {

        void onRequestDynamicCaptcha(String mobile);

        void onRegister(PhoneRegisterParametersHolder holder);

        void onProtocol();

        void onNormalLogin();

        void onPhoneLogin();

        void onAccountRegister();

    }

}

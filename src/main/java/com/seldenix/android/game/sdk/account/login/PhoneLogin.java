/*
 * Builds and drives a phone-number login view. It inflates a layout looked up by resource name,
 * prefills it with the latest saved phone user, and passes clicks on to an OnPhoneLoginListener. A
 * login either reuses the saved user's token, which is kept as the code field's tag, or sends the
 * typed phone number and SMS code. A cool-down timer posts one countdown tick per second to the
 * caller's Handler, and setDynamicCaptchaText and stopCoolDownTimer update the request button.
 * getView must run before any method that touches views, because the view fields are only set when
 * the layout is inflated.
 */
package com.seldenix.android.game.sdk.account.login;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.sdk.account.AccountHistoryListComparator;
import com.seldenix.android.game.sdk.account.AccountPresenter;
import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.sdk.account.login.adapter.ListAdapter;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneLogin {
    private static final String TAG = "PhoneLogin";

    private static final String DEFAULT_DYNAMIC_CAPTCHA = "cipher";

    private Context mContext;
    private View mView;

    private List<UserEntity> mAccountHistory;
    private ListAdapter mAdapter;

    /**
     * Takes focus when the view is built and on reset, so neither input field starts focused and
     * neither row highlight is on.
     */
    private EditText mEtFocus;
    private LinearLayout mLlPhone;
    private EditText mEtPhoneNumber;
    private LinearLayout mLlDynamicCaptcha;
    private EditText mEtDynamicCaptcha;
    private TextView mTvDynamicCaptcha;
    private Button mBtnLogin;
    private TextView mTvNormal;
    private TextView mTvRegister;
    private TextView mTvProtocol;

    /**
     * Cool-down timer and its remaining tick count; the count is changed on the timer's own thread
     * and by stopCoolDownTimer.
     */
    private Timer mCoolDownTimer;
    private int mCoolDownTickCount;

    private OnPhoneLoginListener mListener;

    public PhoneLogin(Context context) {
        mContext = context;
    }

    /**
     * Rejects only an empty code, showing a short toast; any non-empty text passes, with no length
     * or digit check.
     */
    private boolean checkDynamicCaptcha(String dynamicCaptcha) {
        if (TextUtils.isEmpty(dynamicCaptcha)) {
            ToastUtil.getInstance().show(mContext, "请输入短信验证码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Checks the phone number before the code, so with both fields empty only the phone toast
     * appears before false is returned.
     */
    private boolean checkInput() {
        String phoneNumber = mEtPhoneNumber.getText().toString();
        String dynamicCaptcha = mEtDynamicCaptcha.getText().toString();

        if (!checkPhoneNumber(phoneNumber)) {
            return false;
        }

        if (!checkDynamicCaptcha(dynamicCaptcha)) {
            return false;
        }

        return true;
    }

    /**
     * Like the code check, this rejects only empty input; the number's format is not validated.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.getInstance().show(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Called only from getView, so every view field stays null until the view is first requested.
     */
    private void inflater() {
        mView = LayoutInflater.from(mContext).inflate(DynamicResource.layout(mContext, "xsdk_fragment_phone_login"), null);
        mEtFocus = (EditText) mView.findViewById(DynamicResource.id(mContext, "etFocus"));
        mLlPhone = (LinearLayout)mView.findViewById(DynamicResource.id(mContext, "llPhone"));
        mEtPhoneNumber = (EditText)mView.findViewById(DynamicResource.id(mContext, "etPhoneNumber"));
        mLlDynamicCaptcha = (LinearLayout)mView.findViewById(DynamicResource.id(mContext, "llDynamicCaptcha"));
        mEtDynamicCaptcha = (EditText)mView.findViewById(DynamicResource.id(mContext, "etDynamicCaptcha"));
        mTvDynamicCaptcha = (TextView)mView.findViewById(DynamicResource.id(mContext, "tvDynamicCaptcha"));
        mBtnLogin = (Button)mView.findViewById(DynamicResource.id(mContext, "btnLogin"));
        mTvNormal = (TextView)mView.findViewById(DynamicResource.id(mContext, "tvNormal"));
        mTvRegister = (TextView)mView.findViewById(DynamicResource.id(mContext, "tvRegister"));
        mTvProtocol = (TextView)mView.findViewById(DynamicResource.id(mContext, "tvProtocol"));

        // The listeners and the prefill use every view field, so this call must stay after the
        // lookups.
        initEvents();
    }

    /**
     * Loads saved phone users and sorts them in place with AccountHistoryListComparator; returns
     * false for a null or empty list and true otherwise, leaving mAccountHistory set either way.
     */
    private boolean initData() {
        mAccountHistory = UserDAO.getPhoneUsers();

        if (mAccountHistory != null && mAccountHistory.size() > 0) {
            Collections.sort(mAccountHistory, new AccountHistoryListComparator());

            return true;
        }

        return false;
    }

    private void initEvents() {
        // Parking focus here keeps the phone field unfocused at start, and its cursor stays hidden
        // until the field is tapped (see the click listener below).
        mEtFocus.setFocusable(true);
        mEtFocus.requestFocus();

        mEtPhoneNumber.setCursorVisible(false);

        // Must run before the TextWatchers are added: setLatestUserData calls setText on both
        // fields, and with the watchers already attached those calls would clear the saved user
        // from the tag and disable token login.
        setLatestUserData();

        // As focus moves to or from the phone field, its row and the code row take opposite
        // highlight states.
        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                mLlPhone.setSelected(focus);
                mLlDynamicCaptcha.setSelected(!focus);
            }
        });

        mEtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPhoneNumber.setCursorVisible(true);
            }
        });

        // Any edit to the phone number discards the typed code and the saved user, so the next
        // login goes through the phone-and-code path.
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This setText also fires the code field's own watcher, which clears the tag a
                // second time.
                mEtDynamicCaptcha.setText("");
                mEtDynamicCaptcha.setTag(null);
            }
        });

        // Typing a code drops the saved user from the tag, so the login button switches to code
        // login.
        mEtDynamicCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtDynamicCaptcha.setTag(null);
            }
        });

        // Focusing the code field clears it, drops the saved user and switches input to visible
        // text, undoing the masked state that setLatestUserData sets for a saved user.
        mEtDynamicCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                mLlDynamicCaptcha.setSelected(focus);

                if (focus) {
                    mLlPhone.setSelected(false);
                    mEtDynamicCaptcha.setText("");
                    mEtDynamicCaptcha.setTag(null);
                    setDynamicCaptchaCharactersVisible();
                }
            }
        });

        mTvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNormalLoginClick();
                }
            }
        });

        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRegisterClick();
                }
            }
        });

        // Requests an SMS code only when a listener is set and the number is non-empty; no
        // cool-down is started here.
        mTvDynamicCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String phoneNumber = mEtPhoneNumber.getText().toString();

                    if (checkPhoneNumber(phoneNumber)) {
                        mListener.onRequestDynamicCaptcha(phoneNumber);
                    }
                }
            }
        });

        // The code field's tag decides the path: a UserEntity there means token login with that
        // saved user and no input check, while null means the phone and code fields are validated
        // and sent for phone login.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Object object = mEtDynamicCaptcha.getTag();

                    if (object != null) {
                        // setLatestUserData is the only place that puts a non-null value in this
                        // tag, and that value is a UserEntity, so the cast holds.
                        UserEntity userEntity = (UserEntity) object;

                        LoginParametersHolder holder = new LoginParametersHolder();

                        holder.mUserId = userEntity.getUserId();
                        holder.mAccount = userEntity.getAccount();
                        holder.mPhoneNumber = userEntity.getPhone();
                        holder.mLoginToken = userEntity.getLoginToken();
                        holder.mLoginType = LoginType.LOGIN_TYPE_TOKEN;
                        holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_PHONE_VIEW;

                        mListener.onLogin(holder);
                    } else {
                        if (!checkInput()) {
                            return;
                        }

                        String phoneNumber = mEtPhoneNumber.getText().toString();
                        String dynamicCaptcha = mEtDynamicCaptcha.getText().toString();

                        LoginParametersHolder holder = new LoginParametersHolder();

                        holder.mPhoneNumber = phoneNumber;
                        holder.mDynamicCaptcha = dynamicCaptcha;
                        holder.mLoginType = LoginType.LOGIN_TYPE_PHONE;
                        holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_PHONE_VIEW;

                        mListener.onLogin(holder);
                    }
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
    }

    /**
     * Masks the code field as a password while it belongs to a saved user with nothing typed.
     */
    private void setDynamicCaptchaCharactersInVisible() {
        mEtDynamicCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The visible-password variation shows characters as they are typed, still without
     * suggestions.
     */
    private void setDynamicCaptchaCharactersVisible() {
        mEtDynamicCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * With a previous phone user, the number is prefilled, the code field is masked and its tag
     * holds that user for token login. With none, everything is cleared and the field shows input
     * in plain text.
     */
    private void setLatestUserData() {
        UserEntity entity = UserDAO.getLatestPhoneUser();

        if (entity != null) {
            mEtPhoneNumber.setText(entity.getPhone());
            mEtDynamicCaptcha.setText("");
            mEtDynamicCaptcha.setTag(entity);
            setDynamicCaptchaCharactersInVisible();
        } else {
            mEtPhoneNumber.setText("");
            mEtDynamicCaptcha.setText("");
            mEtDynamicCaptcha.setTag(null);
            setDynamicCaptchaCharactersVisible();
        }
    }

    /**
     * Clears both the typed code and the saved user, so the next attempt goes through phone and
     * code; getView must have run first.
     */
    public void doLoginFailed() {
        mEtDynamicCaptcha.setText("");
        mEtDynamicCaptcha.setTag(null);
    }

    /**
     * Inflates only on the first call, and later calls return the same view; the listener is read
     * at click time, so it may be set before or after this.
     */
    public View getView() {
        if (mView == null) {
            inflater();
        }

        return mView;
    }

    /**
     * The null checks let this run before getView; it moves focus back to the focus holder and
     * turns off both row highlights.
     */
    public void reset() {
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
     * A negative count shows the request text but keeps the button disabled, and a positive count
     * shows a resend countdown, so 5 gives a label ending in (5). Zero calls stopCoolDownTimer,
     * which re-enables the button.
     */
    public void setDynamicCaptchaText(int timerCount) {
        if (timerCount < 0) {
            mTvDynamicCaptcha.setEnabled(false);
            mTvDynamicCaptcha.setText("获取验证码");
        } else if (timerCount > 0) {
            mTvDynamicCaptcha.setEnabled(false);
            mTvDynamicCaptcha.setText("重新发送" + "(" + timerCount + ")");
        } else {
            stopCoolDownTimer();
        }
    }

    public void setOnPhoneLoginListener(OnPhoneLoginListener listener) {
        mListener = listener;
    }

    /**
     * Schedules a java.util.Timer task every 1000 ms, starting at once. The task runs on the
     * timer's own thread, so each tick goes to the caller's Handler with what set to
     * FLAG_DYNAMIC_CAPTCHA_COOL_DOWN, arg1 set to the remaining count and arg2 set to the caller's
     * what.
     */
    public void startCoolDownTimer(int interval, final int what, final Handler handler) {
        mTvDynamicCaptcha.setEnabled(false);

        mCoolDownTickCount = interval;

        mCoolDownTimer = new Timer();
        mCoolDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With interval 3, the ticks carry 3, 2, 1 and 0. After that the count is -1 and
                // later ticks send nothing, but the timer keeps running until stopCoolDownTimer
                // cancels it.
                if (mCoolDownTickCount >= 0) {
                    Message message = handler.obtainMessage(AccountPresenter.FLAG_DYNAMIC_CAPTCHA_COOL_DOWN);

                    // The post-decrement puts the count in the message before lowering it by one.
                    message.arg1 = mCoolDownTickCount--;
                    message.arg2 = what;
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    /**
     * The count is zeroed before cancel. The button is re-enabled and given its request text even
     * when no timer exists.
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
     * Callbacks for the view's actions; each one is invoked from a click listener on the UI
     * thread, and only when a listener is set.
     */
    public interface OnPhoneLoginListener {
        void onNormalLoginClick();

        void onRegisterClick();

        void onRequestDynamicCaptcha(String phoneNumber);

        void onLogin(LoginParametersHolder holder);

        void onProtocol();
    }
}

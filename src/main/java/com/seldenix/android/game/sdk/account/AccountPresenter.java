/*
 * Connects an account screen to the account business layer, and runs a countdown for automatic
 * login. Each public request method shows the view's loading state and usually cancels an earlier
 * request first. It then hands the parameters to IAccountBiz with a UiDataListener whose callbacks
 * hide the loading state and report back to the view. Successful logins and phone registration go
 * through saveLoginUser, which merges the result into the UserEntity stored by UserDAO. For
 * automatic login, checkAutoLogin picks the latest account, and autoLogin starts a thread that
 * posts one tick per second to a UIHandler. The handler counts the ticks down and, at zero, posts
 * a token login that login() dispatches; cancelAutoLogin stops the thread and drops queued
 * messages.
 */
package com.seldenix.android.game.sdk.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.account.login.LoginFrom;
import com.seldenix.android.game.sdk.account.login.LoginParametersHolder;
import com.seldenix.android.game.sdk.account.login.LoginType;
import com.seldenix.android.game.sdk.account.login.LoginViewType;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.sdk.manager.DirectoryManager;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.bean.DynamicCaptchaBean;
import com.seldenix.android.game.sdk.network.bean.LoginPasswordBean;
import com.seldenix.android.game.sdk.network.bean.LoginPhoneBean;
import com.seldenix.android.game.sdk.network.bean.LoginTokenBean;
import com.seldenix.android.game.sdk.network.bean.PhoneRegisterBean;
import com.seldenix.android.game.sdk.network.bean.RegisterRandBean;
import com.seldenix.android.game.sdk.network.bean.ResetPasswordBean;
import com.seldenix.android.game.sdk.network.bean.RetrieveAccountPasswordCheckBean;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPhoneParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginQQParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginTokenParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginWXParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.RegisterRandParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;
import com.seldenix.android.game.util.FileUtil;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.StreamUtil;
import com.seldenix.android.game.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountPresenter {
    /**
     * Handled by handleUIMessage, which passes msg.arg1 and msg.arg2 straight to
     * setDynamicCaptchaText. Because it is public, code holding getUIHandler() can post it.
     */
    public static final int FLAG_DYNAMIC_CAPTCHA_COOL_DOWN = 3;
    private static final String TAG = AccountPresenter.class.getSimpleName();
    /**
     * Posted once per second by the autoLogin thread; each one decrements mAutoLoginCountDown.
     */
    private static final int FLAG_AUTO_LOGIN = 1;
    /**
     * Carries the LoginParametersHolder from the last tick to login(), as a separate message so
     * that cancelAutoLogin can still remove it.
     */
    private static final int FLAG_AUTO_LOGIN_START = 2;
    private IAccountView mAccountView;
    private IAccountBiz mAccountBiz;
    /**
     * Ticks left before automatic login fires. autoLogin sets it to 3 and each FLAG_AUTO_LOGIN
     * decrements it; login fires when the result is zero or below.
     */
    private AtomicInteger mAutoLoginCountDown = new AtomicInteger(0);
    /**
     * Ends the posting loop in autoLogin. The code here only ever sets it to true, from the
     * handler after firing and from cancelAutoLogin.
     */
    private AtomicBoolean mAutoLoginThreadCancel = new AtomicBoolean(false);
    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * constructing the presenter, and that thread must have one.
     */
    private UIHandler mHandler = new UIHandler(this);
    /**
     * Only stored and returned by the setters and getters below; nothing in this class branches on
     * it.
     */
    private boolean mIsSwitchAccount = false;
    private boolean mFromFloatWindow = false;

    public AccountPresenter(IAccountView view) {
        mAccountView = view;
        mAccountBiz = new AccountBiz();
    }

    /**
     * Loads the user by id, or creates a registered user if none is stored. It then ORs in the
     * account-type bit for the login kind, replaces the account, token and login time, empties the
     * password and saves. Token logins match neither case, so they leave the account type as it
     * was.
     */
    public static UserEntity saveLoginUser(int loginType, String userId, String account, String phone, String token) {
        UserEntity user = UserDAO.get(userId);
        if (user == null) {
            user = new UserEntity();
            user.setUserId(userId);
            user.setUserType(UserEntity.USER_TYPE_REGISTED);
        }

        switch (loginType) {
            case LoginType.LOGIN_TYPE_PASSWORD:
                // ORing keeps earlier bits: a user already holding ACCOUNT_TYPE_PHONE keeps it and
                // gains ACCOUNT_TYPE_DEFAULT after a password login, so one record can carry both.
                user.setAccountType(user.getAccountType() | UserEntity.ACCOUNT_TYPE_DEFAULT);
                break;

            case LoginType.LOGIN_TYPE_PHONE:
                user.setAccountType(user.getAccountType() | UserEntity.ACCOUNT_TYPE_PHONE);
                break;

            default:
                break;
        }
        user.setAccount(account);
        // The stored password is emptied on every login; only the returned token is kept for later
        // token logins.
        user.setPassword("");
        user.setLoginToken(token);
        user.setLoginTime(System.currentTimeMillis());

        // A null or empty phone keeps the stored one; password and token logins pass null here, so
        // they never erase a saved number.
        if (! TextUtils.isEmpty(phone)) {
            user.setPhone(phone);
        }

        boolean reloadList = true;
        UserDAO.save(user, reloadList);
        return user;
    }

    /**
     * Shows the switch-account dialog labelled with the display account, or the user id when that
     * is empty, then starts the tick thread. The thread posts at once and then every second. Ticks
     * at about 0 s, 1 s and 2 s take the count from 3 to 2, 1 and 0, so the token login fires on
     * the third tick.
     */
    private void autoLogin(final UserEntity user, final LoginViewType loginViewType, final int login_from) {
        mAccountView.showChangeAccountDialog();
        String text = user.getDisplayAccount();
        if (TextUtils.isEmpty(text)) {
            text = user.getUserId();
        }

        // 正常3秒自动登录
        mAutoLoginCountDown.set(3);
        mAccountView.setChangeAccountDialogText(text);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // data
                LoginParametersHolder data = new LoginParametersHolder();
                data.mLoginToken = user.getLoginToken();
                data.mPlainText = false;
                data.mLoginType = LoginType.LOGIN_TYPE_TOKEN;
                data.mLoginFrom = login_from;

                // send message
                while (! mAutoLoginThreadCancel.get()) {
                    Message msg = mHandler.obtainMessage(FLAG_AUTO_LOGIN, data);
                    mHandler.sendMessage(msg);

                    try {
                        // An interrupt is only printed and the loop goes on, so interrupting the
                        // thread does not stop the ticks.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the handler's thread and is reached only through UIHandler.handleMessage, after it
     * has checked that the activity is not finishing.
     */
    private void handleUIMessage(Message msg) {
        switch (msg.what) {
            case FLAG_AUTO_LOGIN:
                // When the countdown reaches zero or below, the dialog is hidden and the start
                // message is posted with the same holder, unless the activity is finishing. The
                // cancel flag is then set so the worker thread leaves its loop after its current
                // sleep.
                if (mAutoLoginCountDown.decrementAndGet() <= 0) {
                    mAccountView.hideChangeAccountDialog();
                    if (! mAccountView.isActivityFinishing()) {
                        Message msg2 = mHandler.obtainMessage(FLAG_AUTO_LOGIN_START, msg.obj);
                        mHandler.sendMessage(msg2);
                    }
                    mAutoLoginThreadCancel.set(true);
                }

                break;

            case FLAG_AUTO_LOGIN_START:
                // The holder was built by autoLogin as a token login, so login() routes it to
                // loginByToken.
                LoginParametersHolder holder = (LoginParametersHolder) msg.obj;
                login(holder);
                break;

            case FLAG_DYNAMIC_CAPTCHA_COOL_DOWN:
                mAccountView.setDynamicCaptchaText(msg.arg1, msg.arg2);
                break;

            default:
                break;
        }
    }

    private boolean isAllowAutoLogin() {
        return InternalAccountPreference.getInstance().isAllowAutoLogin();
    }

    /**
     * Sends a password login. On success the listener reads the login source from the returned
     * bundle, defaulting to unknown, and saves the user without a phone. It then reports success
     * to the view with the server's code and message. On failure it reports the error code and
     * message with the same source lookup.
     */
    private void loginByPassword(LoginPasswordParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.loginByPassword(mAccountView.getActivity(), parameters, new UiDataListener<LoginPasswordBean>() {
            @Override
            public void onFinish(int flag, LoginPasswordBean result, Bundle bundle) {
                mAccountView.hideLoading();
                int login_from = LoginFrom.LOGIN_FROM_UNKNOWN;
                if (bundle != null) {
                    login_from = bundle.getInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, LoginFrom.LOGIN_FROM_UNKNOWN);
                }
                UserEntity user = saveLoginUser(LoginType.LOGIN_TYPE_PASSWORD, result.getUserId(), result.getAccount(), null, result.getToken());

                // categories should be disabled
                setDisablePaymentType(result.getDisablePaymentType());

                mAccountView.showLoginSuccessView(LoginType.LOGIN_TYPE_PASSWORD, login_from,
                        result.getCode(), result.getMessage(), user);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                int login_from = LoginFrom.LOGIN_FROM_UNKNOWN;
                if (bundle != null) {
                    login_from = bundle.getInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, LoginFrom.LOGIN_FROM_UNKNOWN);
                }

                mAccountView.showLoginFailedView(LoginType.LOGIN_TYPE_PASSWORD, errorCode, message, login_from);
            }
        });
    }

    /**
     * Phone-code login. On success the user is saved with the phone number taken from the request
     * parameters, not from the response. Success always reports LOGIN_FROM_UNKNOWN, while failure
     * reads the source from the returned bundle.
     */
    private void loginByPhone(final LoginPhoneParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.loginByPhone(mAccountView.getActivity(), parameters, new UiDataListener<LoginPhoneBean>() {
            @Override
            public void onFinish(int flag, LoginPhoneBean result, Bundle bundle) {
                mAccountView.hideLoading();
                UserEntity user = saveLoginUser(LoginType.LOGIN_TYPE_PHONE, result.getUserId(), result.getAccount(), parameters.getPhone(), result.getToken());

                // categories should be disabled
                setDisablePaymentType(result.getDisablePaymentType());

                mAccountView.showLoginSuccessView(LoginType.LOGIN_TYPE_PHONE, LoginFrom.LOGIN_FROM_UNKNOWN,
                        result.getCode(), result.getMessage(), user);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                int login_from = LoginFrom.LOGIN_FROM_UNKNOWN;
                String phone_number = null;
                if (bundle != null) {
                    login_from = bundle.getInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, LoginFrom.LOGIN_FROM_UNKNOWN);
                    phone_number = bundle.getString("phone_number");
                }

                mAccountView.showLoginFailedView(LoginType.LOGIN_TYPE_PHONE, errorCode, message, login_from);
            }
        });
    }

    private void loginByQQ(LoginQQParameters parameters) {

    }

    /**
     * Token login, used by automatic login among others. Saving with LOGIN_TYPE_TOKEN updates
     * token, account and time but no account-type bit; success and failure read the login source
     * from the returned bundle.
     */
    private void loginByToken(LoginTokenParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.loginByToken(mAccountView.getActivity(), parameters, new UiDataListener<LoginTokenBean>() {
            @Override
            public void onFinish(int flag, LoginTokenBean result, Bundle bundle) {
                mAccountView.hideLoading();
                int login_from = LoginFrom.LOGIN_FROM_UNKNOWN;
                if (bundle != null) {
                    login_from = bundle.getInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, LoginFrom.LOGIN_FROM_UNKNOWN);
                }
                UserEntity user = saveLoginUser(LoginType.LOGIN_TYPE_TOKEN, result.getUserId(), result.getAccount(), null, result.getToken());

                // categories should be disabled
                setDisablePaymentType(result.getDisablePaymentType());

                mAccountView.showLoginSuccessView(LoginType.LOGIN_TYPE_TOKEN, login_from,
                        result.getCode(), result.getMessage(), user);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                int login_from = LoginFrom.LOGIN_FROM_UNKNOWN;
                if (bundle != null) {
                    login_from = bundle.getInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, LoginFrom.LOGIN_FROM_UNKNOWN);
                }
                mAccountView.showLoginFailedView(LoginType.LOGIN_TYPE_TOKEN, errorCode, message, login_from);
            }
        });
    }

    private void loginByWX(LoginWXParameters parameters) {

    }

    /**
     * Writes the bitmap as a PNG named filename in the screenshots directory, then registers the
     * file with MediaStore and broadcasts a media-scan intent for the returned uri. It returns
     * before registration if the file cannot be created, does not exist afterwards, or fails to
     * write.
     */
    private void saveBitmap(Bitmap bmp, String filename) {
        Activity currentActivity = mAccountView.getActivity();
        File f = new File(DirectoryManager.getScreenshotsDir(), filename);
        if (! FileUtil.createFile(f.getAbsolutePath(), 1)) {
            return;
        }
        if (! FileUtil.isExist(f.getAbsolutePath())) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on every path, including the early returns in the catch blocks, so the stream
            // is closed even when writing fails.
            StreamUtil.close(fos);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        ContentResolver contentResolver = currentActivity.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        currentActivity.sendBroadcast(updateIntent);
    }

    private void setDisablePaymentType(List<Integer> disablePaymentTypes) {
    }

    /**
     * Setting the flag ends the worker loop after its current sleep. Removing both message kinds
     * drops any queued tick and any queued login, so no automatic login runs after this call.
     */
    public void cancelAutoLogin() {
        mAutoLoginThreadCancel.set(true);
        mHandler.removeMessages(FLAG_AUTO_LOGIN);
        mHandler.removeMessages(FLAG_AUTO_LOGIN_START);
    }

    /**
     * Delegates to the business layer; this class keeps no request state of its own.
     */
    public void cancelNetworkRequest() {
        mAccountBiz.cancelNetworkRequest();
    }

    /**
     * Starts automatic login at most while ConfigWrapper reports a first run. The flag is cleared
     * before the other checks, so a later call returns false even if this one was refused. It also
     * needs the preference to allow it, a latest account and a non-empty token. Returns true only
     * when autoLogin was started.
     */
    public boolean checkAutoLogin() {
        if (! ConfigWrapper.getInstance().getIsFirst()) {
            return false;
        } else {
            ConfigWrapper.getInstance().setIsFirst(false);
        }

        if (! isAllowAutoLogin()) {
            Log.i(TAG, "#* II: " + "disallow auto login");
            return false;
        }

        LoginViewType[] pLoginViewType = new LoginViewType[1];
        UserEntity u = getLatestLoginAccount(pLoginViewType);
        if (u == null) {
            return false;
        }
        // A placeholder user built by getLatestLoginAccount always has an empty token, so it stops
        // here.
        if (TextUtils.isEmpty(u.getLoginToken())) {
            Log.w(TAG, "# WW: " + "Token is empty!");
            return false;
        }

        LoginViewType loginViewType = pLoginViewType[0];
        int login_from = LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO;
        // Only PHONE maps to the phone auto source; NORMAL and every other view type use the
        // account auto source.
        if (loginViewType == LoginViewType.NORMAL) {
            login_from = LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO;
        } else if (loginViewType == LoginViewType.PHONE) {
            login_from = LoginFrom.LOGIN_FROM_SDK_PHONE_AUTO;
        } else {
            login_from = LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO;
        }
        autoLogin(u, loginViewType, login_from);
        return true;
    }

    /**
     * Requests a dynamic captcha. The view gets the server's cool-down seconds on success and 0 on
     * failure, together with the caller's type, and a toast shows the server message in both
     * cases.
     */
    public void dynamicCaptcha(DynamicCaptchaParameters parameters, final int type) {
        mAccountView.showLoading();
        mAccountBiz.dynamicCaptcha(mAccountView.getActivity(), parameters, new UiDataListener<DynamicCaptchaBean>() {
            @Override
            public void onFinish(int flag, DynamicCaptchaBean result, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.updateCoolDownSecond(result.getCoolDownSecond(), type);
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.updateCoolDownSecond(0, type);
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * pType is an out parameter that needs at least one slot. It is set to NORMAL first, so a
     * caller gets NORMAL whenever null comes back before the preference supplies a type.
     */
    public UserEntity getLatestLoginAccount(LoginViewType[] pType) {
        pType[0] = LoginViewType.NORMAL;
        Object[] pAccount = new Object[2];
        if (! InternalAccountPreference.getInstance().getLatestLoginAccount(pAccount)) {
            return null;
        }

        // The preference must put a String user id in slot 0 and a LoginViewType in slot 1; any
        // other types throw ClassCastException here.
        String userId = (String) pAccount[0];
        pType[0] = (LoginViewType) pAccount[1];
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        UserEntity u = UserDAO.get(userId);
        if (u != null) {
            return u;
        }
        // With a stored id but no database record, a placeholder is returned: a registered user of
        // the default account type with every text field empty.
        UserEntity user = new UserEntity();
        user.setUserId(userId);
        user.setPhone("");
        user.setAccount("");
        user.setPassword("");
        user.setLoginToken("");
        user.setAvatar("");
        user.setUserType(UserEntity.USER_TYPE_REGISTED);
        user.setAccountType(UserEntity.ACCOUNT_TYPE_DEFAULT);
        return user;
    }

    public UIHandler getUIHandler() {
        return mHandler;
    }

    public boolean isFromFloatWindow() {
        return mFromFloatWindow;
    }

    public boolean isSwitchAccount() {
        return mIsSwitchAccount;
    }

    /**
     * Every login first calls cancelRequest(5) on the business layer. It then builds a Bundle
     * holding the login source and dispatches on mLoginType; an unknown type does nothing.
     */
    public void login(LoginParametersHolder holder) {
        mAccountBiz.cancelRequest(5);
        switch (holder.mLoginType) {
            case LoginType.LOGIN_TYPE_PASSWORD:
                Bundle bundle1 = new Bundle();
                bundle1.putInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, holder.mLoginFrom);
                loginByPassword(new LoginPasswordParameters(holder.mAccount, holder.mPassword, bundle1));
                break;

            case LoginType.LOGIN_TYPE_PHONE:
                Bundle bundle2 = new Bundle();
                bundle2.putInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, holder.mLoginFrom);
                // The phone number also goes into the bundle under "phone_number", the key
                // loginByPhone's error callback reads back.
                bundle2.putString("phone_number", holder.mPhoneNumber);
                loginByPhone(new LoginPhoneParameters(holder.mPhoneNumber, holder.mDynamicCaptcha, bundle2));
                break;

            case LoginType.LOGIN_TYPE_TOKEN:
                Bundle bundle4 = new Bundle();
                bundle4.putInt(LoginFrom.BUNDLE_LOGIN_FROM_KEY, holder.mLoginFrom);
                // This switch has only a default branch, so every token login goes to loginByToken
                // whatever its source.
                switch (holder.mLoginFrom) {
                    default:
                        loginByToken(new LoginTokenParameters(holder.mUserId, holder.mLoginToken, bundle4));
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Calls cancelRequest(10) before sending. On success the new user is saved as a phone account
     * with the mobile number from the request, and the login-success view is shown with an unknown
     * source; on failure only a toast appears.
     */
    public void phoneRegister(final PhoneRegisterParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.cancelRequest(10);
        mAccountBiz.phoneRegister(mAccountView.getActivity(), parameters, new UiDataListener<PhoneRegisterBean>() {
            @Override
            public void onFinish(int flag, PhoneRegisterBean result, Bundle bundle) {
                mAccountView.hideLoading();
                UserEntity user = saveLoginUser(LoginType.LOGIN_TYPE_PHONE, result.getUserId(), result.getAccount(), parameters.getMobile(), result.getToken());
                mAccountView.showLoginSuccessView(LoginType.LOGIN_TYPE_PHONE, LoginFrom.LOGIN_FROM_UNKNOWN,
                        result.getCode(), result.getMessage(), user);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Asks for a generated user name and password and fills the register view with them. On
     * failure the fields are filled with empty strings, and the returned bundle is passed through
     * either way.
     */
    public void registerRand(final RegisterRandParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.cancelRequest(3);
        mAccountBiz.registerRand(mAccountView.getActivity(), parameters, new UiDataListener<RegisterRandBean>() {
            @Override
            public void onFinish(int flag, RegisterRandBean result, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.setRegisterView(result.getUserName(), result.getPassword(), bundle);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.setRegisterView("", "", bundle);
            }
        });
    }

    /**
     * Calls cancelRequest(4), the same value retrieveAccountPasswordCheck uses, so starting either
     * one goes through that cancel first. On success it toasts the server message and passes the
     * returned user id to the view.
     */
    public void resetPassword(final ResetPasswordParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.cancelRequest(4);
        mAccountBiz.resetPassword(mAccountView.getActivity(), parameters, new UiDataListener<ResetPasswordBean>() {
            @Override
            public void onFinish(int flag, ResetPasswordBean result, Bundle bundle) {
                mAccountView.hideLoading();
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT);
                mAccountView.retrieveResetResponseSuccess(result.getUserId());
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Account-recovery check. On success the view gets the account and identity from the request
     * parameters, because the response body is not read.
     */
    public void retrieveAccountPasswordCheck(final RetrieveAccountPasswordCheckParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.cancelRequest(4);
        mAccountBiz.retrieveAccountPasswordCheck(mAccountView.getActivity(), parameters, new UiDataListener<RetrieveAccountPasswordCheckBean>() {
            @Override
            public void onFinish(int flag, RetrieveAccountPasswordCheckBean result, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.retrieveVerifyResponseSuccess(parameters.getAccount(), parameters.getIdentity());
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Written here and read back by getLatestLoginAccount, which checkAutoLogin uses to choose the
     * account to log in again.
     */
    public void saveLatestLoginAccount(String userId, LoginViewType viewType) {
        InternalAccountPreference.getInstance().saveLatestLoginAccount(userId, viewType);
    }

    public void setFromFloatWindow(boolean fromFloatWindow) {
        mFromFloatWindow = fromFloatWindow;
    }

    public void setSwitchAccount(boolean isSwitchAccount) {
        mIsSwitchAccount = isSwitchAccount;
    }

    /**
     * Calls cancelRequest(3), as registerRand does. On success the whole result and bundle go to
     * the view; on failure only a toast shows the message.
     */
    public void simpleRegister(SimpleRegisterParameters parameters) {
        mAccountView.showLoading();
        mAccountBiz.cancelRequest(3);
        mAccountBiz.simpleRegister(mAccountView.getActivity(), parameters, new UiDataListener<SimpleRegisterBean>() {
            @Override
            public void onFinish(int flag, SimpleRegisterBean result, Bundle bundle) {
                mAccountView.hideLoading();
                mAccountView.showRegisterResultView(result, bundle);
            }

            @Override
            public void onError(int flag, int errorCode, String message, Bundle bundle) {
                mAccountView.hideLoading();
                ToastUtil.getInstance().show(ModuleManager.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Captures the current activity into a bitmap. The filepath argument is used as a file name
     * inside the screenshots directory. Any exception from capture or saving is caught and
     * printed, so this method never throws.
     */
    public void snapshotActivity(final String filepath) {
        try {
            Activity currentActivity = mAccountView.getActivity();
            Bitmap bmp = ScreenUtil.captureActivity(currentActivity);
            // Without the permission no file is written.
            if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveBitmap(bmp, filepath);
            } else {
                // Shows a toast on the activity and writes nothing.
                ToastUtil.getInstance().show(currentActivity, "未开启写入权限，截图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the count to 0 makes the next tick's decrement give -1, which fires the login at
     * once instead of after the remaining ticks.
     */
    public void startAutoLogin() {
        // 开启自动登录
        mAutoLoginCountDown.set(0);
    }

    /**
     * Takes one more than the largest stored access timestamp, so this user's value is greater
     * than every other; for example, a maximum of 41 gives 42.
     */
    public void updateLoginTokenAndAccessTimestamp(String userId, String token) {
        long accessTimestamp = UserDAO.getMaxAccessTimestamp() + 1;
        UserDAO.updateLoginTokenAndAccessTimestamp(userId, token, accessTimestamp);
    }

    /**
     * Static, and holding the presenter only through a WeakReference, so messages still queued do
     * not keep the presenter reachable.
     */
    public static class UIHandler  extends Handler {
        private WeakReference<AccountPresenter> mWeakRef = null;

        public UIHandler(AccountPresenter owner) {
            mWeakRef = new WeakReference<AccountPresenter>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the presenter has been collected, the message is silently dropped.
            AccountPresenter owner = mWeakRef.get();
            if (owner != null) {
                // While the activity is finishing, messages are logged with their what value and
                // discarded, so no dialog or login work runs on it.
                if (! owner.mAccountView.isActivityFinishing()) {
                    owner.handleUIMessage(msg);
                } else {
                    Log.w(TAG, "# WW: " + "finishing is true " + msg.what);
                }
            }
        }
    }

}

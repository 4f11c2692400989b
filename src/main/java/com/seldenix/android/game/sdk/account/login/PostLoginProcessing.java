/*
 * Finishes a login after the SDK reports its result. Once attach has run, the receiver stores the
 * success data, creates the assistor, and continues on the handler's thread. If real-name identity
 * is required, this object registers with PostLoginProcessingStub and starts IdentityActivity.
 * Otherwise, or after a later skip or success through the stub, the prepared user is promoted to
 * the current user and the public success event is posted. Failure and cancel are forwarded as
 * public events at once.
 */
package com.seldenix.android.game.sdk.account.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.event.EventReceiver;
import com.seldenix.android.game.event.XSDKEventSubscribe;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.LoginUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.sdk.ui.IdentityActivity;
import com.seldenix.android.game.state.ActivityHolder;

import java.lang.ref.WeakReference;

public class PostLoginProcessing {
    public static final String TAG = "PostLoginProcessing";

    private UIHandler mHandler;
    private Activity mActivity;

    EventReceiver mLoginReceiver;
    /**
     * State copied from the last login event; the success fields are read later by
     * refreshAccessToken, possibly only after identity verification ends.
     */
    private boolean mIsSwitchAccount;
    private boolean mFromFloatWindow;
    private LoginResponse mLoginResponse;
    private String mResultDesc;

    public PostLoginProcessing(Activity activity) {
        mActivity = activity;
        mHandler = new UIHandler(this);
    }

    /**
     * Creates the assistor for the activity ActivityHolder reports, then hands off to message 1 on
     * the handler's thread.
     */
    private void doLoginSuccess(String resultDesc, LoginResponse loginResponse) {
        Activity currentActivity = ActivityHolder.getInstance().getActivity();
        ModuleManager.getInstance().createAssistor(currentActivity);

        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessage(message);
    }

    /**
     * Replaces the current user field by field with the prepared one, then clears the prepared
     * user, so the copy has to happen before that clear.
     */
    private void formalized() {
        CurrentLoginedUser.getInstance().clear();
        CurrentLoginedUser.getInstance().put(LoginUser.AID, PrepareLoginedUser.getInstance().getUserId());
        CurrentLoginedUser.getInstance().put(LoginUser.ACCOUNT, PrepareLoginedUser.getInstance().getAccount());
        CurrentLoginedUser.getInstance().put(LoginUser.LOGIN_TOKEN, PrepareLoginedUser.getInstance().getToken());
        CurrentLoginedUser.getInstance().put(LoginUser.CP_ID, PrepareLoginedUser.getInstance().getCpId());
        CurrentLoginedUser.getInstance().put(LoginUser.CP_TOKEN, PrepareLoginedUser.getInstance().getCpToken());
        CurrentLoginedUser.getInstance().put(LoginUser.REAL_NAME_AUTHENTICATION, PrepareLoginedUser.getInstance().getRealNameAuthentication());

        PrepareLoginedUser.getInstance().clear();
    }

    private void handleUIMessage(Message message) {
        switch (message.what) {
            // When identity is required, this object is registered with the stub so a later
            // identitySkip or identitySucceed call can finish the flow; otherwise the user is
            // promoted and success is posted at once.
            case 1: {
                if (isNeedRealNameAuthentication()) {
                    PostLoginProcessingStub.getInstance().setPostLoginProcessing(this);

                    try {
                        IdentityActivity.startIdentityActivity(mActivity, false, isAllowSkipRealNameAuthentication());
                    } catch (Exception e) {
                        // If the activity fails to start, the error is only printed and the flow
                        // stays pending, with the stub still holding this object.
                        e.printStackTrace();
                    }
                } else {
                    formalized();
                    refreshAccessToken();
                }

                break;
            }
            default:
                break;
        }
    }

    private boolean isAllowSkipRealNameAuthentication() {
        return PrepareLoginedUser.getInstance().isAllowSkipRealNameAuthentication();
    }

    private boolean isNeedRealNameAuthentication() {
        return PrepareLoginedUser.getInstance().isNeedRealNameAuthentication();
    }

    /**
     * Shows the assistor, clears this object from the stub and publishes the public success event
     * with the values the receiver saved.
     */
    private void refreshAccessToken() {
        ModuleManager.getInstance().showAssistor();

        PostLoginProcessingStub.getInstance().setPostLoginProcessing(null);

        EventBus.getInstance().post(SDKEventKey.ON_LOGIN_SUCCESS, mLoginResponse, Boolean.valueOf(mIsSwitchAccount), Boolean.valueOf(mFromFloatWindow), mResultDesc);
    }

    /**
     * The receiver's annotated methods take the internal PostLoginEventKey events. Failure and
     * cancel only record the flags and re-post them as SDKEventKey events, without touching the
     * current user.
     */
    public void attach() {
        mLoginReceiver = new EventReceiver() {
            @XSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_SUCCESS)
            void onLoginSuccess(boolean isSwitchAccount, boolean fromFloatWindow, String resultDesc, LoginResponse loginResponse) {
                mResultDesc = resultDesc;
                mLoginResponse = loginResponse;
                mIsSwitchAccount = isSwitchAccount;
                mFromFloatWindow = fromFloatWindow;

                doLoginSuccess(resultDesc, loginResponse);
            }

            @XSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_FAILED)
            void onLoginFailed(boolean isSwitchAccount, boolean fromFloatWindow, String resultDesc) {
                mIsSwitchAccount = isSwitchAccount;
                mFromFloatWindow = fromFloatWindow;

                EventBus.getInstance().post(SDKEventKey.ON_LOGIN_FAILED, Boolean.valueOf(mIsSwitchAccount), Boolean.valueOf(mFromFloatWindow), resultDesc);
            }

            @XSDKEventSubscribe(event = PostLoginEventKey.ON_LOGIN_CANCEL)
            void OnLoginCancel(boolean isSwitchAccount, boolean fromFloatWindow, String resultDesc) {
                mIsSwitchAccount = isSwitchAccount;
                mFromFloatWindow = fromFloatWindow;

                EventBus.getInstance().post(SDKEventKey.ON_LOGIN_CANCEL, Boolean.valueOf(mIsSwitchAccount), Boolean.valueOf(mFromFloatWindow), resultDesc);
            }
        };
    }

    /**
     * Needs a prior attach, because mLoginReceiver is only assigned there.
     */
    public void detach() {
        mLoginReceiver.detach();
        mLoginReceiver = null;
    }

    /**
     * Skip and success finish the same way; both are reached through PostLoginProcessingStub.
     */
    void onIdentitySkip() {
        formalized();
        refreshAccessToken();
    }

    void onIdentitySucceed() {
        formalized();
        refreshAccessToken();
    }

    /**
     * Internal event ids the receiver subscribes to, kept separate from the public SDKEventKey ids
     * it re-posts.
     */
    public static class PostLoginEventKey {
        public static final int ON_LOGIN_SUCCESS = 10004;
        public static final int ON_LOGIN_FAILED = 10005;
        public static final int ON_LOGIN_CANCEL = 10006;
    }

    /**
     * Holds the owner weakly, so a pending message does not keep it alive, and a message that
     * arrives after collection is dropped. Its no-argument Handler constructor binds it to the
     * looper of the thread that built PostLoginProcessing.
     */
    private static class UIHandler extends Handler {
        private WeakReference<PostLoginProcessing> mWeakRef = null;

        UIHandler(PostLoginProcessing reference) {
            mWeakRef = new WeakReference<PostLoginProcessing>(reference);
        }

        @Override
        public void handleMessage(Message message) {
            if (mWeakRef != null) {
                PostLoginProcessing reference = mWeakRef.get();

                if (reference != null) {
                    reference.handleUIMessage(message);
                }
            }
        }
    }
}

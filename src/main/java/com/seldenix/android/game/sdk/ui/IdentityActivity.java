/*
 * Shows a real-name verification screen as a window-sized activity, starting on either the entry
 * form or the result view according to the intent extras. A form submission goes from the form's
 * listener to IdentityPresenter with the current or pending user's token, and the presenter calls
 * back into showIdentityResultView, which replaces the form with the result view. Outcomes are
 * reported to PostLoginProcessingStub: success when the result view is left, skip when the form is
 * skipped. When started for a result, the result is RESULT_CANCELED unless the user leaves the
 * result view, which sets RESULT_FIRST_USER.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.sdk.account.login.PostLoginProcessingStub;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.identity.IIdentityView;
import com.seldenix.android.game.sdk.identity.Identity;
import com.seldenix.android.game.sdk.identity.IdentityPresenter;
import com.seldenix.android.game.sdk.identity.IdentityResult;
import com.seldenix.android.game.sdk.manager.LocalViewManager;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.sdk.runtime.LoginUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

import java.util.Stack;

/**
 * Implements IIdentityView so the presenter can drive loading feedback and the switch to the
 * result view through this activity.
 */
public class IdentityActivity extends BaseActivity implements IIdentityView {

    /**
     * Extra keys written by startIdentityActivity and read back in onCreate; any missing extra
     * reads as false.
     */
    public static final String INTENT_KEY_SKIP = "intent_key_skip";
    public static final String INTENT_KEY_CERTIFIED = "intent_key_certified";
    public static final String INTENT_KEY_FOR_RESULT = "intent_key_for_result";

    /**
     * Type tags stored in each ViewItem; isCurrentIdentityResultView compares the top page against
     * VIEW_TYPE_IDENTITY_RESULT.
     */
    private static final int VIEW_TYPE_IDENTITY = 0;
    private static final int VIEW_TYPE_IDENTITY_RESULT = 1;

    /**
     * Request code used when started for a result; the caller matches it in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;

    private Identity mIdentity;
    private IdentityResult mIdentityResult;
    private IdentityPresenter mPresenter;
    private ViewGroup mViewGroup;
    private FrameLayout mFlContent;
    /**
     * Pages shown in mFlContent, with the visible page on top; it is built in the constructor so
     * it exists before onCreate adds the first page.
     */
    private Stack<LocalViewManager.ViewPair> mViewStack;

    private boolean mSkip;
    private boolean mCertified;
    private boolean mForResult;

    public IdentityActivity() {
        mViewStack = new Stack<>();
    }

    /**
     * Replaces the top page rather than stacking on it: the current pair is hidden, its first view
     * is removed from the container and the pair is popped, so at most one page stays on the
     * stack.
     */
    private void addIdentityResultView() {
        View identityResultView = mIdentityResult.getView();
        mIdentityResult.reset();

        // The stack is empty when a certified user opens the activity, so there is nothing to
        // remove then.
        if (mViewStack.size() > 0) {
            LocalViewManager.ViewPair viewPair = mViewStack.peek();
            viewPair.setViewsVisibility(View.GONE);

            // Only view 0 is removed because every pair built here holds a single item.
            View view = viewPair.getView(0);
            mFlContent.removeView(view);
            mViewStack.pop();
        }

        LocalViewManager.ViewItem newViewItem = new LocalViewManager.ViewItem(identityResultView, VIEW_TYPE_IDENTITY_RESULT, "");
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(newViewItem);
        mViewStack.push(viewPair);
        viewPair.setViewsVisibility(View.VISIBLE);

        mFlContent.addView(identityResultView);
    }

    /**
     * Pushes the form without removing anything; it is called only from onCreate, while the stack
     * is still empty.
     */
    private void addIdentityView() {
        View identityView = mIdentity.getView();
        mIdentity.reset();
        // Passes the skip permission to the form, whose onSkip callback then finishes the
        // activity.
        mIdentity.setSkip(mSkip);
        LocalViewManager.ViewItem newViewItem = new LocalViewManager.ViewItem(identityView, VIEW_TYPE_IDENTITY, "");
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(newViewItem);
        mViewStack.push(viewPair);
        viewPair.setViewsVisibility(View.VISIBLE);

        mFlContent.addView(identityView);
    }

    /**
     * peek throws on an empty stack; onCreate pushes a page on every path except the early finish.
     */
    private boolean isCurrentIdentityResultView() {
        LocalViewManager.ViewPair viewPair = mViewStack.peek();
        return viewPair.getViewType(0) == VIEW_TYPE_IDENTITY_RESULT;
    }

    /**
     * 启动实名认证页
     * @param context context
     * @param certified {true, 已实名认证用户; false, 未实名认证用户}
     * @param skip 是否允许跳过认证
     */
    public static void startIdentityActivity(Context context, boolean certified, boolean skip) {
        startIdentityActivity(context, certified, skip, false);
    }

    /**
     * With forResult the context is cast to Activity, so a non-Activity context throws
     * ClassCastException, which is caught and printed, and nothing is started.
     */
    private static void startIdentityActivity(Context context, boolean certified, boolean skip, boolean forResult) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_CERTIFIED, certified);
                intent.putExtra(INTENT_KEY_SKIP, skip);
                intent.putExtra(INTENT_KEY_FOR_RESULT, forResult);
                intent.setClass(context, IdentityActivity.class);
                if (forResult) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                }
                else {
                    context.startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 启动实名认证页
     * @param activity Activity
     * @param certified {true, 已实名认证用户; false, 未实名认证用户}
     * @param skip 是否允许跳过认证
     */
    public static void startIdentityActivityForResult(Activity activity, boolean certified, boolean skip) {
        // The only entry point that sets forResult, so only callers using it receive
        // RESULT_FIRST_USER or RESULT_CANCELED.
        startIdentityActivity(activity, certified, skip, true);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public boolean isActivityFinishing() {
        return this.isFinishing();
    }

    @Override
    public void onBackPressed() {
        // On the entry form without skip, back is ignored, so the user must submit. On the
        // result view only success is reported, skip or not.
        boolean currentIdentityResultView = isCurrentIdentityResultView();
        if (currentIdentityResultView || mSkip) {
            if (currentIdentityResultView) {
                if (mForResult) {
                    // Marks a verified user to the caller; every other exit keeps the
                    // RESULT_CANCELED set in onCreate.
                    setResult(RESULT_FIRST_USER);
                }
                PostLoginProcessingStub.getInstance().identitySucceed();
            } else if (mSkip) {
                PostLoginProcessingStub.getInstance().identitySkip();
            }
            // Reached only on the result view or when skipping is allowed, so only then does back
            // close the activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any view or field is set up when the SDK module has not been
        // initialized.
        if (!ModuleManager.isInitialized()) {
            finish();
            return;
        }

        ConfigWrapper.getInstance().setRequestedOrientation(this);
        if (mPresenter == null) {
            mPresenter = new IdentityPresenter(this);
        }
        Intent intent = getIntent();
        // A missing intent leaves all three flags false: the form is shown, skipping is refused
        // and no result is returned.
        if (intent != null) {
            mSkip = intent.getBooleanExtra(INTENT_KEY_SKIP, false);
            mCertified = intent.getBooleanExtra(INTENT_KEY_CERTIFIED, false);
            mForResult = intent.getBooleanExtra(INTENT_KEY_FOR_RESULT, false);
        } else {
            mSkip = false;
            mCertified = false;
            mForResult = false;
        }

        if (mForResult) {
            // Default result, so finishing through onSkip or any path other than the result view
            // reports a cancel.
            setResult(RESULT_CANCELED);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Layout and view ids are looked up by name at run time, so a renamed resource fails here.
        int identityLayoutId = DynamicResource.layout(this, "xsdk_dialog_identity");
        mViewGroup = (ViewGroup)inflater.inflate(identityLayoutId, null);
        setContentView(mViewGroup);

        int flContentId = DynamicResource.id(this, "flContent");
        mFlContent = (FrameLayout) mViewGroup.findViewById(flContentId);

        mIdentity = new Identity(this);
        mIdentityResult = new IdentityResult(this);

        mIdentity.setOnIdentityListener(new Identity.OnIdentityListener() {
            @Override
            public void onAuthentication(String realName, String number) {
                LoginUser loginUser;
                // Uses the logged-in user's token when there is one, otherwise the token of the
                // user whose login is still being prepared.
                if (CurrentLoginedUser.getInstance().isLogined()) {
                    loginUser = CurrentLoginedUser.getInstance();
                }
                else {
                    loginUser = PrepareLoginedUser.getInstance();
                }

                String token = loginUser.getToken();
                RealNameAuthenticationParameters parameters = new RealNameAuthenticationParameters(token, realName, number, null);
                // The presenter sends the request; on success it calls showIdentityResultView.
                mPresenter.realNameAuthentication(parameters);
            }

            @Override
            public void onSkip() {
                // Reports skip and closes; a caller waiting for a result receives RESULT_CANCELED.
                PostLoginProcessingStub.getInstance().identitySkip();
                finish();
            }
        });

        mIdentityResult.setOnIdentityResultListener(new IdentityResult.OnIdentityResultListener() {
            @Override
            public void onExit() {
                // Same outcome as pressing back on the result view.
                if (mForResult) {
                    setResult(RESULT_FIRST_USER);
                }
                PostLoginProcessingStub.getInstance().identitySucceed();
                finish();
            }
        });

        // Already certified users go straight to the result view without seeing the form.
        if (mCertified) {
            addIdentityResultView();
        }
        else {
            addIdentityView();
        }

        // The window width is 94% of the screen width capped at 280dp; for example, a 1080 px
        // screen at density 3 gives 1080 - 64 = 1016 against a cap of 840, so the width is 840.
        int widthPixels = ScreenUtil.widthPixels(this);
        int maxWidth = widthPixels - (int)(widthPixels * 0.06f);
        int maxWidthMedium = ScreenUtil.dip2px(this, 280);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        if (maxWidth > maxWidthMedium) {
            lp.width = maxWidthMedium;
        }
        else {
            lp.width = maxWidth;
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showIdentityResultView(RealNameAuthenticationBean bean, Bundle bundle) {
        // The bean and bundle are ignored; any call shows the result view in place of the form.
        addIdentityResultView();
    }

    @Override
    public void showLoading() {
        // Uses the progress indicator provided by BaseActivity, paired with dismissProgress in
        // hideLoading.
        showProgress(false, null);
    }
}

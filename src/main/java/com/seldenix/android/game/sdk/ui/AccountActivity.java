/*
 * Runs the SDK's account screen, where the user logs in, registers or recovers a password. The
 * screen stacks pages as ViewPair entries in mViewStack, and their views sit in one FrameLayout.
 * It reports user actions to AccountPresenter and gets results back through the IAccountView
 * methods. onCreate first shows a bare layout and asks the presenter to try auto login. initPage
 * builds the real pages only when auto login is not attempted, fails or is declined in the
 * change-account dialog. A successful login runs a switchUid request and then an initialize
 * request, stores the user, posts ON_LOGIN_SUCCESS on the EventBus and finishes the activity.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.account.AccountPresenter;
import com.seldenix.android.game.sdk.account.IAccountView;
import com.seldenix.android.game.sdk.account.UserEntity;
import com.seldenix.android.game.sdk.account.UserSubEntity;
import com.seldenix.android.game.sdk.account.login.LoginFrom;
import com.seldenix.android.game.sdk.account.login.LoginParametersHolder;
import com.seldenix.android.game.sdk.account.login.LoginType;
import com.seldenix.android.game.sdk.account.login.LoginViewType;
import com.seldenix.android.game.sdk.account.login.NormalLogin;
import com.seldenix.android.game.sdk.account.login.PhoneLogin;
import com.seldenix.android.game.sdk.account.login.PostLoginProcessing.PostLoginEventKey;
import com.seldenix.android.game.sdk.account.register.PhoneRegister;
import com.seldenix.android.game.sdk.account.register.PhoneRegisterParametersHolder;
import com.seldenix.android.game.sdk.account.register.Register;
import com.seldenix.android.game.sdk.account.register.RegisterParametersHolder;
import com.seldenix.android.game.sdk.account.register.RegisterResult;
import com.seldenix.android.game.sdk.account.retrieve.RetrieveMain;
import com.seldenix.android.game.sdk.account.retrieve.RetrieveSetup;
import com.seldenix.android.game.sdk.account.retrieve.RetrieveVerify;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.database.UserDAO;
import com.seldenix.android.game.sdk.manager.LocalViewManager.ViewItem;
import com.seldenix.android.game.sdk.manager.LocalViewManager.ViewPair;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.InitializeBean;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;
import com.seldenix.android.game.sdk.network.bean.SwitchUidBean;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.InitializeParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.RegisterRandParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.SwitchUidParameters;
import com.seldenix.android.game.sdk.open.response.LoginResponse;
import com.seldenix.android.game.sdk.runtime.LoginUser;
import com.seldenix.android.game.sdk.runtime.PrepareLoginedUser;
import com.seldenix.android.game.state.ActivityHolder;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.ToastUtil;
import com.seldenix.socialsdk.exception.SocialError;
import com.seldenix.socialsdk.listener.OnLoginListener;
import com.seldenix.socialsdk.manager.LoginManager;
import com.seldenix.socialsdk.model.LoginResult;

import java.util.Stack;

/**
 * This class represents a page for account management, such as login and
 * register.
 */
public class AccountActivity extends BaseActivity implements IAccountView {

	/**
	 * LOG tag
	 */
	private static final String TAG = AccountActivity.class.getSimpleName();

	/**
	 * A ViewGroup object
	 */
	private ViewGroup mViewGroup;

	/**
	 * The account presenter object
	 */
	private AccountPresenter mPresenter;

	/**
	 * The dialog will be dismissed when the user remembered account logged in
	 * successfully.
	 */
	private ChangeAccountDialog mChangeAccountDialog;

	/**
	 * A RelativeLayout object
	 */
	private RelativeLayout mRlCaptionFrame;

	/**
	 * A TextView object
	 */
	private TextView mTvTitle;

	/**
	 * A FrameLayout object
	 */
	private FrameLayout mFlContent;

	/**
	 * A stack object
	 */
	private Stack<ViewPair> mViewStack;

	/**
	 * The following objects are implementations of the special view
	 */
	private NormalLogin mNormalLogin;
	/**
	 * Each page object is created once in initPage and hands out its view through getView; until
	 * initPage runs these fields are null, which is why several callbacks test them before use.
	 */
	private PhoneLogin mPhoneLogin;
	private Register mRegister;
	private PhoneRegister mPhoneRegister;
	private RegisterResult mRegisterResult;
	private RetrieveMain mRetrieveMain;
	private RetrieveVerify mRetrieveVerify;
	private RetrieveSetup mRetrieveSetup;

	/**
	 * Title
	 */
	private static String TITLE_LOGIN_NORMAL = "账号密码登录";
	/**
	 * Each title is stored in the page's ViewItem when the page is pushed, and removeTopView
	 * writes it back into mTvTitle when the page above is popped. The two retrieve titles hold the
	 * same text.
	 */
	private static String TITLE_LOGIN_PHONE = "手机号码登录";
	private static String TITLE_PHONE_REGISTER = "手机注册";
	private static String TITLE_REGISTER = "快速注册";
	private static String TITLE_REGISTER_RESULT = "注册成功";
	private static String TITLE_RETRIEVE_MAIN = "选择方式";
	private static String TITLE_RETRIEVE_VERIFY = "找回密码";
	private static String TITLE_RETRIEVE_SETUP = "找回密码";

	/**
	 * Whether the initialize method has been called.
	 */
	private boolean mInitialized = false;

	/**
	 * Window type identifier
	 */
	private static final int VIEW_TYPE_LOGIN_NORMAL = 0;
	/**
	 * The type is stored in each ViewItem and read back by removeTopView through getViewType(0) to
	 * decide how to tear down the popped page and restore the one below it; the normal and mobile
	 * login types share one case there.
	 */
	private static final int VIEW_TYPE_LOGIN_MOBILE = 1;
	private static final int VIEW_TYPE_REGISTER = 2;
	private static final int VIEW_TYPE_REGISTER_RESULT = 3;
	private static final int VIEW_TYPE_RETRIEVE_MAIN = 4;
	private static final int VIEW_TYPE_RETRIEVE_VERIFY = 5;
	private static final int VIEW_TYPE_RETRIEVE_SETUP = 6;
	private static final int VIEW_TYPE_PHONE_REGISTER = 7;

	/**
	 * 三方登录目标
	 */
	private int mThirdLoginTarget;

	/**
	 * Receives the result of the QQ and WeChat third-party login.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener() {

		@Override
		public void onStart() {
			Log.i(TAG, "third login onStart");
		}

		@Override
		public void onSuccess(LoginResult loginResult) {
			// Only the login type and source are filled in, chosen from mThirdLoginTarget: 33 gets
			// the QQ pair and 34 the WeChat pair, and any other value leaves the holder as
			// constructed. The LoginResult itself is not passed on; the holder goes to the
			// presenter through login.
			LoginParametersHolder holder = new LoginParametersHolder();
			if (mThirdLoginTarget == 33) {
				holder.mLoginType = LoginType.LOGIN_TYPE_QQ;
				holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_QQ;
			} else if (mThirdLoginTarget == 34) {
				holder.mLoginType = LoginType.LOGIN_TYPE_WX;
				holder.mLoginFrom = LoginFrom.LOGIN_FROM_SDK_WX;
			}

			login(holder);
		}

		@Override
		public void onFailure(SocialError socialError) {
			Log.e(TAG, "third login error msg:" + socialError.getErrorMsg());

			// Failure is only reported, never retried: the event carries the presenter's
			// switch-account and float-window flags plus the social SDK message, and this listener
			// does not close the activity.
			boolean isSwitchAccount = mPresenter.isSwitchAccount();
			boolean isFloat = mPresenter.isFromFloatWindow();

			EventBus eventBus = EventBus.getInstance();
			eventBus.post(PostLoginEventKey.ON_LOGIN_FAILED, isSwitchAccount,
					isFloat, socialError.getErrorMsg());
		}

		@Override
		public void onCancel() {
			Log.i(TAG, "third login onCancel");
			EventBus eventBus = EventBus.getInstance();

			// The cancel message uses the same string resource that onBackPressed posts, so
			// listeners see the same cancel event whichever way the user backs out.
			String msg = getString(DynamicResource.string(AccountActivity.this, "xsdk_passport_login_cancel"));
			boolean isSwitchAccount = mPresenter.isSwitchAccount();
			boolean isFloat = mPresenter.isFromFloatWindow();
			eventBus.post(PostLoginEventKey.ON_LOGIN_CANCEL, isSwitchAccount, isFloat,
					msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() only schedules closing, so onCreate returns here.
		if (!ModuleManager.isInitialized()) {
			finish();
			return;
		}

		// Orientation is requested before any layout is inflated, so initView below reads the
		// configuration that results from it.
		ConfigWrapper.getInstance().setRequestedOrientation(this);

		// Both flags default to false when the extra is missing. They are stored in the presenter,
		// and every later event post reads them back from there.
		boolean isSwitchAccount = getIntent().getBooleanExtra(
				"isSwitchAccount", false);
		boolean isFloat = getIntent().getBooleanExtra(
				"fromFloatWindow", false);

		// The presenter is created only when absent; destructor sets it back to null when the
		// activity finishes.
		if (null == mPresenter) {
			mPresenter = new AccountPresenter(this);
		}

		mPresenter.setSwitchAccount(isSwitchAccount);
		mPresenter.setFromFloatWindow(isFloat);

		// The stack must exist before initPage, because addLoginViews pushes the root page and
		// every add and remove method peeks at it.
		mViewStack = new Stack<ViewPair>();

		// This first layout is replaced when initPage inflates its own layout. Until then
		// mFlContent, mTvTitle and mRlCaptionFrame are null.
		mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(
				DynamicResource.layout(this, "xsdk_activity_login"), null);
		setContentView(mViewGroup);

		initView(getResources().getConfiguration());

		// The window behind is left undimmed while auto login is tried; initPage adds
		// FLAG_DIM_BEHIND back once the real page is built.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// 请求自动登录
		if (mPresenter.checkAutoLogin()) {
			// We do nothing here.
			return;
		} else {
			// When checkAutoLogin returns true the page stays unbuilt here. showLoginFailedView or
			// the change-account dialog's click calls initPage later if that login does not go
			// through.
			initPage();
		}
	}

	@Override
	protected void onPause() {
		// destructor can run twice, here and again from onDestroy. Its presenter block runs only
		// the first time because it sets mPresenter to null, but loginUIFinished is called each
		// time.
		super.onPause();

		// 如果Activity即将销毁，执行析构操作
		if (isFinishing()) {
			destructor();
		}
	}

	@Override
	protected void onDestroy() {
		destructor();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so onBackPressed, which posts a cancel and closes
		// the screen, is reached only when the stack is down to its root page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (removeTopView()) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// The cancel event is posted before super.onBackPressed finishes the activity, so it goes
		// out while the presenter flags are still readable.
		String msg = getString(DynamicResource.string(this, "xsdk_passport_login_cancel"));
		boolean isSwitchAccount = mPresenter.isSwitchAccount();
		boolean isFloat = mPresenter.isFromFloatWindow();
		EventBus eventBus = EventBus.getInstance();
		eventBus.post(PostLoginEventKey.ON_LOGIN_CANCEL, isSwitchAccount, isFloat,
				msg);

		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	private void initView(Configuration newConfig) {
		// Both orientation branches give the window MATCH_PARENT width and height. Any other
		// orientation value returns early and leaves the window attributes untouched.
		int screenWidth = ScreenUtil.widthPixels(this);
		int viewWidth = ScreenUtil.dip2px(this, 280);
		WindowManager.LayoutParams params = null;
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			// 设置横向的窗口样式
			params = getWindow().getAttributes();
			// A fresh LayoutParams is built only if the window returns none, and it already
			// carries MATCH_PARENT for both sizes.
			if (params == null) {
				params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
			}
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
			// 设置纵向的窗口样式
			params = getWindow().getAttributes();
			if (params == null) {
				params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
			} else {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		} else {
			return;
		}

		getWindow().setAttributes(params);
	}

	/**
	 * Initializes the page.
	 */
	private void initPage() {
		// initPage can be reached from onCreate, from showLoginFailedView and from the dialog
		// click. The flag makes every call after the first return without inflating again or
		// creating new page objects, so the pages and the stack keep their state.
		if (mInitialized) {
			return;
		}

		mInitialized = true;

		// Dimming starts only now that a real page is shown; onCreate cleared it while auto login
		// might still close the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// 使用选定的资源集合填充当前的DecorView
		mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(
				DynamicResource.layout(this, "xsdk_fragment_login"), null);
		setContentView(mViewGroup);
		// 初始化控件
		mRlCaptionFrame = (RelativeLayout) mViewGroup.findViewById(DynamicResource.id(this, "rlCaptionFrame"));
		mTvTitle = (TextView) mViewGroup.findViewById(DynamicResource.id(this, "tvTitle"));
		mFlContent = (FrameLayout) mViewGroup.findViewById(DynamicResource.id(this, "flContent"));

		// In portrait the caption and content get full width and wrap their height. These are
		// LinearLayout params, matching a LinearLayout parent.
		if (Configuration.ORIENTATION_PORTRAIT == getResources()
				.getConfiguration().orientation) {
			LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mRlCaptionFrame.setLayoutParams(rlParams);
			mFlContent.setLayoutParams(flParams);
		}

		// 创建对象
		mNormalLogin = new NormalLogin(this);
		mPhoneLogin = new PhoneLogin(this);
		mRegister = new Register(this);
		mRegisterResult = new RegisterResult(this);
		mRetrieveMain = new RetrieveMain(this);
		mRetrieveVerify = new RetrieveVerify(this);
		mRetrieveSetup = new RetrieveSetup(this);
		mPhoneRegister = new PhoneRegister(this);

		// The listeners below connect page events to the stack methods and the presenter. Page
		// changes run through addXxxView and removeTopView, and network work runs through
		// mPresenter.
		mNormalLogin.setOnNormalLoginListener(new NormalLogin.OnNormalLoginListener() {

			@Override
			public void onLogin(LoginParametersHolder holder) {
				login(holder);
			}

			@Override
			public void onPhoneLoginClick() {
				switchLogin(LoginViewType.PHONE);
			}

			@Override
			public void onRegisterClick() {
				// setFrom runs after addPhoneRegisterView, whose reset call on the same page
				// object comes first.
				addPhoneRegisterView();
				mPhoneRegister.setFrom(PhoneRegister.FORM_NORMAL_LOGIN);
			}

			@Override
			public void onRetrieveAccountClick() {
				addRetrieveView();
			}

			@Override
			public void onQQLoginClick() {
				// 33 is handed to the social LoginManager and recorded in mThirdLoginTarget, the
				// value onSuccess maps to the QQ login type. The field is set after
				// LoginManager.login returns.
				if (mOnLoginListener != null) {
					LoginManager.login(AccountActivity.this,
							33, mOnLoginListener);
					mThirdLoginTarget = 33;
				}

			}

			@Override
			public void onWeChatLoginClick() {
				if (mOnLoginListener != null) {
					LoginManager.login(AccountActivity.this,
							34, mOnLoginListener);
					mThirdLoginTarget = 34;
				}
			}
		});

		mPhoneLogin.setOnPhoneLoginListener(new PhoneLogin.OnPhoneLoginListener() {

			@Override
			public void onLogin(LoginParametersHolder holder) {
				login(holder);
			}

			@Override
			public void onRegisterClick() {
				addPhoneRegisterView();
				mPhoneRegister.setFrom(PhoneRegister.FORM_PHONE_LOGIN);
			}

			@Override
			public void onNormalLoginClick() {
				switchLogin(LoginViewType.NORMAL);
			}

			@Override
			public void onProtocol() {
				ProtocolActivity.startActivity(AccountActivity.this);
			}

			@Override
			public void onRequestDynamicCaptcha(String mobile) {
				// The value 1 goes both into the parameters and to dynamicCaptcha.
				// setDynamicCaptchaText and updateCoolDownSecond send type 1 back to the phone
				// login page and any other type to the phone register page.
				mPhoneLogin.setDynamicCaptchaText(-1);
				DynamicCaptchaParameters params = new DynamicCaptchaParameters(mobile,
						1, null);
				mPresenter.dynamicCaptcha(params, 1);
			}
		});

		mRegister.setOnRegisterListener(new Register.OnRegisterListener()  {

			@Override
			public void onRegister(RegisterParametersHolder holder) {
				register(holder);
			}

			@Override
			public void onNormalLogin() {
				// The register page is reached from the phone register page, so the stack reads
				// login, phone register, register. Two pops return to the login pair, and
				// switchLogin then shows the normal login view.
				removeTopView(); // Removes register view
				removeTopView(); // Removes phone register view
				switchLogin(LoginViewType.NORMAL);
			}

			@Override
			public void onPhoneLogin() {
				// One pop returns to the phone register page underneath, which removeTopView's
				// default branch makes visible again.
				removeTopView(); // Removes register view
			}

			@Override
			public void onProtocol() {
				ProtocolActivity.startActivity(AccountActivity.this);
			}

			@Override
			public void toPhoneRegister() {
				removeTopView(); // Removes register view
			}
		});

		mPhoneRegister.setOnRegisterListener(new PhoneRegister.OnRegisterListener()  {

			@Override
			public void onRegister(PhoneRegisterParametersHolder holder) {
				phoneRegister(holder);
			}

			@Override
			public void onNormalLogin() {
				// Popping a phone register page shows the first item of the page below. For the
				// login pair that is the normal login view, the first item added in addLoginViews.
				removeTopView(); // Removes phone register view
			}

			@Override
			public void onPhoneLogin() {
				removeTopView(); // Removes phone register view
			}

			@Override
			public void onAccountRegister() {
				// Pushes the account register page on top of the phone register page. Register's
				// onNormalLogin relies on this stacking.
				addRegisterView();
			}

			@Override
			public void onProtocol() {
				ProtocolActivity.startActivity(AccountActivity.this);
			}

			@Override
			public void onRequestDynamicCaptcha(String mobile) {
				// Type 2 routes the captcha text and cool-down updates to mPhoneRegister rather
				// than mPhoneLogin.
				mPhoneRegister.setDynamicCaptchaText(-1);
				DynamicCaptchaParameters params = new DynamicCaptchaParameters(mobile,
						2, null);
				mPresenter.dynamicCaptcha(params, 2);
			}
		});

		mRegisterResult.setOnRegisterResultListener(new RegisterResult.OnRegisterResultListener() {
			@Override
			public void onLogin(LoginParametersHolder holder) {
				login(holder);
			}

			@Override
			public void onSave(String fileName) {
				// The extension is appended here, so a file name "abc" becomes "abc.png".
				mPresenter.snapshotActivity(fileName + ".png");
			}
		});

		mRetrieveMain.setOnRetrieveListener(new RetrieveMain.OnRetrieveListener() {
			@Override
			public void onNext() {
				addRetrieveVerifyView();
			}

			@Override
			public void onBack() {
				removeTopView();
			}
		});

		mRetrieveVerify.setOnRetrieveVerifyListener(new RetrieveVerify.OnRetrieveVerifyListener() {
			@Override
			public void onNextClick(String account, String identity) {
				// The presenter answers a successful check through retrieveVerifyResponseSuccess,
				// which pushes the setup page.
				RetrieveAccountPasswordCheckParameters params = new RetrieveAccountPasswordCheckParameters(
						account, identity, null);
				mPresenter.retrieveAccountPasswordCheck(params);
			}

			@Override
			public void onBack() {
				removeTopView();
			}
		});

		mRetrieveSetup.setOnRetrieveSetupListener(new RetrieveSetup.OnRetrieveSetupListener() {
			@Override
			public void onClick(String account, String identity, String newPassword) {
				// On success the presenter calls retrieveResetResponseSuccess, which pops back to
				// the login page.
				ResetPasswordParameters params = new ResetPasswordParameters(
						account, identity, newPassword, null);
				mPresenter.resetPassword(params);
			}

			@Override
			public void onBack() {
				removeTopView();
			}
		});

		// The login pair is the stack's root. removeTopView refuses to pop when only one page is
		// left, so it is never removed.
		addLoginViews(LoginViewType.NORMAL); // Add first page
	}

	/**
	 * Login.
	 *
	 * @param holder
	 */
	private void login(LoginParametersHolder holder) {
		// The presenter is null after destructor has run. Page callbacks that arrive later are
		// then dropped instead of failing.
		if (null == mPresenter) {
			return;
		}

		mPresenter.login(holder);
	}

	/**
	 * Registration
	 *
	 * @param holder
	 */
	private void register(RegisterParametersHolder holder) {
		if (null == mPresenter) {
			return;
		}

		// The extra travels with the request. showRegisterResultView reads the password from the
		// "pw" key of the extra it is given.
		Bundle extra = new Bundle();
		extra.putString("un", holder.mUserName);
		extra.putString("pw", holder.mPassword);

		SimpleRegisterParameters params = new SimpleRegisterParameters(
				holder.mUserName, holder.mPassword, extra);

		mPresenter.simpleRegister(params);
	}

	/**
	 * 手机注册
	 */
	private void phoneRegister(PhoneRegisterParametersHolder holder) {
		if (null == mPresenter) {
			return;
		}

		// The extras repeat the form fields under "mobile", "password" and "code" alongside the
		// typed parameters.
		Bundle extra = new Bundle();
		extra.putString("mobile", holder.mMobile);
		extra.putString("password", holder.mPassword);
		extra.putString("code", holder.mCode);

		PhoneRegisterParameters params = new PhoneRegisterParameters(
				holder.mMobile, holder.mPassword, holder.mCode, extra);

		mPresenter.phoneRegister(params);

	}

	/**
	 * Sends an empty extra. addRegisterView calls this each time the account register page is
	 * opened.
	 */
	private void registerRand() {
		if (null == mPresenter) {
			return;
		}

		Bundle extra = new Bundle();

		RegisterRandParameters params = new RegisterRandParameters(extra);

		mPresenter.registerRand(params);
	}

	/**
	 * Pops one page and restores the page below: title, visibility and caption frame. It returns
	 * false when only the root is left, so onKeyDown falls back to default handling. For example,
	 * with the stack login, phone register, register, a pop removes the register view, sets the
	 * phone register title and makes that page's last visible item visible again.
	 */
	private boolean removeTopView() {
		if (mViewStack.size() <= 1) {
			return false;
		}

		ViewPair topView = mViewStack.pop();
		if (null == topView) {
			return false;
		}

		ViewPair tailView = mViewStack.peek();
		// A page's type is taken from its first item; the login pair's first item carries the
		// normal login type.
		int type = topView.getViewType(0);
		switch (type) {
		case VIEW_TYPE_LOGIN_NORMAL:
		case VIEW_TYPE_LOGIN_MOBILE:
			mFlContent.removeView(topView.getView(LoginViewType.NORMAL.ordinal()));
			mFlContent.removeView(topView.getView(LoginViewType.PHONE.ordinal()));
			break;
		case VIEW_TYPE_REGISTER:
			mFlContent.removeView(topView.getView(0));
			mTvTitle.setText(tailView.getViewTitle(0));
			// last is used as a LoginViewType ordinal when the page below is the login pair, so
			// switchLogin shows the login view that was visible before, resets it and sets its
			// title. Any other page just has that index made visible again.
			int last = tailView.getLastVisibilityIndex();
			int tailType = tailView.getViewType(0);
			switch (tailType) {
			case VIEW_TYPE_LOGIN_NORMAL:
			case VIEW_TYPE_LOGIN_MOBILE:
				switchLogin(LoginViewType.values()[last]);
				break;
			default:
				tailView.setViewVisibility(last, View.VISIBLE);
				break;
			}
			break;
		case VIEW_TYPE_REGISTER_RESULT:
		case VIEW_TYPE_RETRIEVE_MAIN:
			mFlContent.removeView(topView.getView(0));
			mTvTitle.setText(tailView.getViewTitle(0));
			// The add methods hide the caption frame for every pushed page, so popping back onto a
			// lower page shows it again here.
			mRlCaptionFrame.setVisibility(View.VISIBLE);
			// This shows the first item of the page now on top.
			tailView.setViewVisibility(0, View.VISIBLE);
			break;
		case VIEW_TYPE_RETRIEVE_VERIFY:
			mFlContent.removeView(topView.getView(0));
			mTvTitle.setText(tailView.getViewTitle(0));
			// The retrieve main page below is reset as it comes back into view.
			tailView.setViewVisibility(0, View.VISIBLE);
			if (mRetrieveMain != null) {
				mRetrieveMain.reset();
			}
			break;
		case VIEW_TYPE_RETRIEVE_SETUP:
			mFlContent.removeView(topView.getView(0));
			mTvTitle.setText(tailView.getViewTitle(0));
			// The verify page below is reset as it comes back into view, so the account and
			// identity entered there are not carried over.
			tailView.setViewVisibility(0, View.VISIBLE);
			if (mRetrieveVerify != null) {
				mRetrieveVerify.reset();
			}
			break;
		case VIEW_TYPE_PHONE_REGISTER:
			mFlContent.removeView(topView.getView(0));
			mTvTitle.setText(tailView.getViewTitle(0));
			// Here it is the popped phone register page itself that is reset, since mPhoneRegister
			// is the page being removed.
			mRlCaptionFrame.setVisibility(View.VISIBLE);
			tailView.setViewVisibility(0, View.VISIBLE);
			if (mPhoneRegister != null) {
				mPhoneRegister.reset();
			}
			break;
		}

		return true;
	}

	/**
	 * Both login views are added hidden, and switchLogin then makes one visible. Normal is added
	 * before phone because switchLogin and removeTopView index this pair by LoginViewType
	 * ordinals.
	 */
	private void addLoginViews(LoginViewType showType) {
		ViewPair pair = new ViewPair();

		View normalView = mNormalLogin.getView();
		ViewItem normalItem = new ViewItem(normalView,
				VIEW_TYPE_LOGIN_NORMAL, TITLE_LOGIN_NORMAL);
		normalView.setVisibility(View.GONE);
		mFlContent.addView(normalView);

		View phoneView = mPhoneLogin.getView();
		ViewItem phoneItem = new ViewItem(phoneView,
				VIEW_TYPE_LOGIN_MOBILE, TITLE_LOGIN_PHONE);
		phoneView.setVisibility(View.GONE);
		mFlContent.addView(phoneView);

		pair.addViewItem(normalItem);
		pair.addViewItem(phoneItem);
		mViewStack.push(pair);
		switchLogin(showType);
	}

	/**
	 * The register page is reset, marked with FORM_PHONE_LOGIN and given a registerRand request
	 * each time it opens. The page below is hidden rather than removed, so a pop can show it
	 * again.
	 */
	private void addRegisterView() {

		View registerView = mRegister.getView();
		mTvTitle.setText(TITLE_REGISTER);
		mRegister.reset();
		mRegister.setFrom(Register.FORM_PHONE_LOGIN);
		registerRand();

		ViewPair pairTail = mViewStack.peek();
		pairTail.setViewsVisibility(View.GONE);

		ViewItem item = new ViewItem(registerView, VIEW_TYPE_REGISTER, TITLE_REGISTER);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(registerView);
	}

	/**
	 * The result page replaces the register page instead of stacking on it. The block pops the
	 * register entry and removes its view, so popping the result page returns to the page that was
	 * under the register page.
	 */
	private void addRegisterResultView() {
		View registerResultView = mRegisterResult.getView();
		mTvTitle.setText(TITLE_REGISTER_RESULT);

		{
			ViewPair pairTop = mViewStack.peek();
			pairTop.setViewsVisibility(View.GONE);
			mFlContent.removeView(pairTop.getView(0));
			mViewStack.pop();
		}

		// Refreshes the normal login page with the latest stored user data after a successful
		// registration.
		mNormalLogin.setLatestUserData();

		ViewItem item = new ViewItem(registerResultView,
				VIEW_TYPE_REGISTER_RESULT, TITLE_REGISTER_RESULT);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(registerResultView);
	}

	/**
	 * The page is reset before it is shown. Callers that set its source do so after this method
	 * returns.
	 */
	private void addPhoneRegisterView() {
		View phoneRegisterView = mPhoneRegister.getView();
		mTvTitle.setText(TITLE_PHONE_REGISTER);
		mPhoneRegister.reset();

		ViewPair pairTail = mViewStack.peek();
		pairTail.setViewsVisibility(View.GONE);

		ViewItem item = new ViewItem(phoneRegisterView,
				VIEW_TYPE_PHONE_REGISTER, TITLE_PHONE_REGISTER);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(phoneRegisterView);
	}

	/**
	 * reset runs after the view is added and the page pushed; RetrieveVerify and RetrieveSetup are
	 * opened the same way.
	 */
	private void addRetrieveView() {
		View retrieveView = mRetrieveMain.getView();
		mTvTitle.setText(TITLE_RETRIEVE_MAIN);

		ViewPair pairTail = mViewStack.peek();
		pairTail.setViewsVisibility(View.GONE);

		ViewItem item = new ViewItem(retrieveView, VIEW_TYPE_RETRIEVE_MAIN,
				TITLE_RETRIEVE_MAIN);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(retrieveView);
		mRetrieveMain.reset();
	}

	/**
	 * Pushed from RetrieveMain's onNext. Popping it resets mRetrieveMain below.
	 */
	private void addRetrieveVerifyView() {
		View retrieveVerifyView = mRetrieveVerify.getView();
		mTvTitle.setText(TITLE_RETRIEVE_VERIFY);

		ViewPair pairTail = mViewStack.peek();
		pairTail.setViewsVisibility(View.GONE);

		ViewItem item = new ViewItem(retrieveVerifyView,
				VIEW_TYPE_RETRIEVE_VERIFY, TITLE_RETRIEVE_VERIFY);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(retrieveVerifyView);
		mRetrieveVerify.reset();
	}

	/**
	 * Pushed only by retrieveVerifyResponseSuccess. The reset at the end comes before that method
	 * calls setParameters.
	 */
	private void addRetrieveSetupView() {
		View retrieveSetupView = mRetrieveSetup.getView();
		mTvTitle.setText(TITLE_RETRIEVE_SETUP);

		ViewPair pairTail = mViewStack.peek();
		pairTail.setViewsVisibility(View.GONE);

		ViewItem item = new ViewItem(retrieveSetupView,
				VIEW_TYPE_RETRIEVE_SETUP, TITLE_RETRIEVE_SETUP);
		ViewPair pairTop = new ViewPair();
		pairTop.addViewItem(item);
		mRlCaptionFrame.setVisibility(View.GONE);
		mViewStack.push(pairTop);

		pairTop.setViewsVisibility(View.VISIBLE);
		mFlContent.addView(retrieveSetupView);
		mRetrieveSetup.reset();
	}

	/**
	 * Finishes the login process: switches the uid, initializes, saves the
	 * user, posts the login event and finishes the activity. Errors are
	 * passed on to {@link #showLoginFailedView(int, int, String, int)}.
	 *
	 * @param type
	 *            login type
	 * @param from
	 *            login source
	 * @param message
	 *            message passed on with the login event
	 */
	@Override
	public void showLoginSuccessView(final int type, final int from,
			int errorCode,
			final String message, final UserEntity entity) {
		// Two requests run in a chain: switchUid with the login token, then initialize with the
		// token and the uid that switchUid returned. Each request registers a sequence number
		// before it is sent and removes it in every callback.
		final AccountActivity self = AccountActivity.this;

		// 获取请求序列号
		int sequenceNumber = SequenceNumber.getInstance().getSequenceNumber();
		// 存储请求序列号
		SequenceNumber.getInstance().addSequenceNumber(sequenceNumber, 9);

		// 构造请求参数
		SwitchUidParameters params = new SwitchUidParameters(entity.getLoginToken(), new Bundle());
		// Every path out of these callbacks removes its sequence number and dismisses the
		// change-account dialog. A null bean counts as failure and is reported with error code -1
		// and the message passed into this method.
		NetworkAPI.switchUid(this, sequenceNumber, params, new UiDataListener<SwitchUidBean>() {

			@Override
			public void onFinish(int sequenceNumber, SwitchUidBean bean, Bundle extra) {
				SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
				if (null != bean) {
					// 获取请求序列号
					int newSequenceNumber = SequenceNumber.getInstance().getSequenceNumber();
					// 存储请求序列号
					SequenceNumber.getInstance().addSequenceNumber(newSequenceNumber, 1);

					// initialize uses bean.getUid() from the switchUid result, so it can only
					// start after that response arrives.
					InitializeParameters params = new InitializeParameters(
							entity.getLoginToken(), bean.getUid(), null);
					NetworkAPI.initialize(
							self,
							newSequenceNumber,
							params,
							new UiDataListener<InitializeBean>() {

								@Override
								public void onFinish(int sequenceNumber,
										InitializeBean data, Bundle extra) {
									SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);

									if (null != data) {
										if (ConfigWrapper
												.getInstance()
												.debugging()) {
											Log.i(TAG,
													"#* II: initialize response notice: "
															+ data.getNotice());
											Log.i(TAG,
													"#* II: initialize response url: "
															+ data.getNoticeUrl());
										}

										// A notice opens only if its URL is non-empty and the
										// notice text is not "OFF" in any letter case; a notice
										// "off" with a URL is skipped. It is launched on
										// ActivityHolder's current activity.
										if (!TextUtils
												.isEmpty(data
														.getNoticeUrl())
												&& !data.getNotice()
														.equalsIgnoreCase(
																"OFF")) {
											NoticeActivity
													.startActivity(
															ActivityHolder
																	.getInstance()
																	.getActivity(),
															data.getNoticeUrl(),
															data.getNotice());
										}

										dismissChangeAccountDialog();
										// The saved view is picked by login type: password gives
										// NORMAL, phone gives PHONE, and token is decided by the
										// login source. Any other type or source keeps the NORMAL
										// default.
										LoginViewType whichView = LoginViewType.NORMAL;
										switch (type) {
										case LoginType.LOGIN_TYPE_PASSWORD:
											whichView = LoginViewType.NORMAL;
											break;

										case LoginType.LOGIN_TYPE_PHONE:
											whichView = LoginViewType.PHONE;
											break;

										case LoginType.LOGIN_TYPE_TOKEN:
											switch (from) {

											case LoginFrom.LOGIN_FROM_UNKNOWN:
											case LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO:
											case LoginFrom.LOGIN_FROM_SDK_ACCOUNT_VIEW:
											case LoginFrom.LOGIN_FROM_SDK_REGISTER_RESULT_VIEW:
												whichView = LoginViewType.NORMAL;
												break;

											case LoginFrom.LOGIN_FROM_SDK_PHONE_AUTO:
											case LoginFrom.LOGIN_FROM_SDK_PHONE_VIEW:
												whichView = LoginViewType.PHONE;
												break;

											}

											break;
										}

										mPresenter
												.saveLatestLoginAccount(
														entity.getUserId(),
														whichView);

										// 把登录完成的用户的相关数据放到PrepareLoginedUser类中
										PrepareLoginedUser.getInstance().clear();
										// The holder is cleared before it is filled. AID, ACCOUNT
										// and LOGIN_TOKEN come from the entity, while CP_ID and
										// CP_TOKEN come from the switchUid bean.
										PrepareLoginedUser.getInstance().put(
												LoginUser.AID, entity.getUserId());
										PrepareLoginedUser.getInstance().put(
												LoginUser.ACCOUNT, entity.getAccount());
										PrepareLoginedUser.getInstance().put(
												LoginUser.LOGIN_TOKEN, entity.getLoginToken());
										PrepareLoginedUser.getInstance().put(
												LoginUser.CP_ID, bean.getUid());
										PrepareLoginedUser.getInstance().put(
												LoginUser.CP_TOKEN, bean.getToken());
										// 构造CP用户，Uid为空字符串
										LoginResponse cpUser = new LoginResponse();
										// The response posted with the success event carries an
										// empty uid and the switchUid token. The uid goes only
										// into passportUser, which is attached to the entity as
										// its CP user.
										cpUser.setUid(""); //$NON-NLS-1$
										cpUser.setToken(bean.getToken());
										// 构造子用户
										UserSubEntity passportUser = new UserSubEntity();
										passportUser.setUserId(bean.getUid());
										passportUser.setToken(bean.getToken());

										entity.setCpUser(passportUser);
										// 设置登录成功的当前时间
										entity.setLoginTime(System.currentTimeMillis());
										// 保存用户当前登录的登录信息
										UserDAO.save(entity, true);

										// loginUIFinished is called again by destructor when the
										// finish below reaches onPause and onDestroy.
										ModuleManager.getInstance()
												.loginUIFinished();

										boolean isSwitchAccount = mPresenter.isSwitchAccount();
										boolean isFloat = mPresenter.isFromFloatWindow();
										EventBus eventBus = EventBus.getInstance();
										eventBus.post(
												PostLoginEventKey.ON_LOGIN_SUCCESS,
												isSwitchAccount,
												isFloat,
												message,
												cpUser);

										// The event is posted before finish, so listeners run
										// while the activity is still alive.
										AccountActivity.this.finish();
									} else {
										dismissChangeAccountDialog();
										// An initialize response with no data is treated as
										// failure with error code -1.
										showLoginFailedView(type, -1,
												message, from);
									}
								}

								@Override
								public void onError(int sequenceNumber,
										int errorCode,
										String message, Bundle extra) {
									SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);

									Log.e(TAG, message);
									dismissChangeAccountDialog();
									showLoginFailedView(type, errorCode,
											message, from);
								}
							});
				} else {
					dismissChangeAccountDialog();
					showLoginFailedView(type, -1, message, from);
				}
			}

			@Override
			public void onError(int sequenceNumber, int errorCode, String message, Bundle extra) {
				Log.e(TAG, message);
				// 移除序列号
				SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
				dismissChangeAccountDialog();
				showLoginFailedView(type, errorCode, message, from);
			}
		});
	}

	/**
	 * Shows the login failure message and updates the UI.
	 *
	 * @param type
	 *            login type
	 * @param errorCode
	 *            Error code
	 * @param message
	 *            error message
	 * @param from
	 *            login source
	 */
	@Override
	public void showLoginFailedView(int type, int errorCode,
			String message, int from) {
		// Auto-login sources build the page, which is a no-op if it is already built, and switch
		// to the matching login view. Other sources only notify the page for the login type. For
		// example, a token login from the phone view marks mPhoneLogin as failed, while QQ and
		// WeChat types get the toast alone.
		dismissChangeAccountDialog();
		ToastUtil.getInstance().show(this, message, Toast.LENGTH_SHORT);

		if (LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO == from || LoginFrom.LOGIN_FROM_SDK_PHONE_AUTO == from) {
			initPage(); // 显示登录界面
			switch (from) {
			case LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO:
				switchLogin(LoginViewType.NORMAL);
				if (type == LoginType.LOGIN_TYPE_TOKEN) {
					if (mNormalLogin != null) {
						mNormalLogin.doLoginFailed();
					}
				}
				break;

			case LoginFrom.LOGIN_FROM_SDK_PHONE_AUTO:
				switchLogin(LoginViewType.PHONE);
				if (type == LoginType.LOGIN_TYPE_TOKEN) {
					if (mPhoneLogin != null) {
						mPhoneLogin.doLoginFailed();
					}
				}
				break;
			}
		} else {
			// 不显示登录界面
			if (LoginType.LOGIN_TYPE_PASSWORD == type) {
				if (mNormalLogin != null) {
					mNormalLogin.doLoginFailed();
				}
			} else if (LoginType.LOGIN_TYPE_PHONE == type) {
				if (mPhoneLogin != null) {
					mPhoneLogin.doLoginFailed();
				}
			} else if (LoginType.LOGIN_TYPE_TOKEN == type) {
				// UNKNOWN stays when the source is not listed, and then no page is notified.
				LoginViewType whichView = LoginViewType.UNKNOWN;
				switch (from) {

				case LoginFrom.LOGIN_FROM_UNKNOWN:
				case LoginFrom.LOGIN_FROM_SDK_ACCOUNT_AUTO:
				case LoginFrom.LOGIN_FROM_SDK_ACCOUNT_VIEW:
				case LoginFrom.LOGIN_FROM_SDK_REGISTER_RESULT_VIEW:
					whichView = LoginViewType.NORMAL;
					break;
				case LoginFrom.LOGIN_FROM_SDK_PHONE_AUTO:
				case LoginFrom.LOGIN_FROM_SDK_PHONE_VIEW:
					whichView = LoginViewType.PHONE;
					break;
				}

				if (whichView == LoginViewType.NORMAL) {
					if (mNormalLogin != null) {
						mNormalLogin.doLoginFailed();
					}
				} else if (whichView == LoginViewType.PHONE) {
					if (mPhoneLogin != null) {
						mPhoneLogin.doLoginFailed();
					}
				}
			}
		}
	}

	@Override
	public void retrieveVerifyResponseSuccess(String account, String identity) {
		// The setup page is pushed, and reset, before setParameters, so the account and identity
		// survive.
		addRetrieveSetupView();
		if (mRetrieveSetup != null) {
			mRetrieveSetup.setParameters(account, identity);
		}
	}

	@Override
	public void retrieveResetResponseSuccess(String userId) {
		// The stored login token is replaced with an empty string. The three pops remove setup,
		// verify and retrieve main to return to the login root; removeTopView stops early if fewer
		// pages are stacked.
		mPresenter.updateLoginTokenAndAccessTimestamp(userId, ""); //$NON-NLS-1$
		if (mNormalLogin != null) {
			mNormalLogin.setLatestUserData();
		}

		removeTopView();
		removeTopView();
		removeTopView();
	}

	/**
	 * Shows the login view of the given type.
	 *
	 * @param loginType
	 */
	private void switchLogin(LoginViewType loginType) {
		// The top page must be the login pair, because its items are indexed by LoginViewType
		// ordinals. A value other than NORMAL or PHONE only shows the caption frame.
		ViewPair pairTop = mViewStack.peek();
		mRlCaptionFrame.setVisibility(View.VISIBLE);
		switch (loginType) {
		case NORMAL:
			mTvTitle.setText(TITLE_LOGIN_NORMAL);
			pairTop.setViewVisibility(LoginViewType.PHONE.ordinal(), View.GONE);
			pairTop.setViewVisibility(LoginViewType.NORMAL.ordinal(), View.VISIBLE);
			mNormalLogin.reset();
			break;
		case PHONE:
			mTvTitle.setText(TITLE_LOGIN_PHONE);
			pairTop.setViewVisibility(LoginViewType.NORMAL.ordinal(), View.GONE);
			pairTop.setViewVisibility(LoginViewType.PHONE.ordinal(), View.VISIBLE);
			mPhoneLogin.reset();
			break;
		}
	}

	@Override
	public void showChangeAccountDialog() {
		// Cancelling the dialog lets auto login go on. A click dismisses it, cancels auto login
		// and builds the login page.
		ChangeAccountDialog.OnChangeAccountDialogListener listener = new ChangeAccountDialog.OnChangeAccountDialogListener() {

			@Override
			public void onCancel() {
				mPresenter.startAutoLogin();
			}

			@Override
			public void onClick(View v) {
				mChangeAccountDialog.dismiss();
				mPresenter.cancelAutoLogin();
				initPage();
			}
		};

		mChangeAccountDialog = new ChangeAccountDialog(
				this,
				DynamicResource.style(this, "xsdk_change_account_style"),
				listener);
		mChangeAccountDialog.show();
	}

	@Override
	public void hideChangeAccountDialog() {
		// The dialog exists only after showChangeAccountDialog has run. Before that, hiding it or
		// setting its text does nothing.
		if (mChangeAccountDialog != null) {
			mChangeAccountDialog.dismiss();
		}
	}

	@Override
	public void setChangeAccountDialogText(String account) {
		if (mChangeAccountDialog != null) {
			mChangeAccountDialog.setText(account);
		}
	}

	private void dismissChangeAccountDialog() {
		hideChangeAccountDialog();
	}

	@Override
	public void updateCoolDownSecond(int second, int type) {
		// A count of zero or less stops the timer; a positive count starts it on the presenter's
		// UI handler. Type 1 targets the phone login page and any other type the phone register
		// page.
		if (second <= 0) {
			if (type == 1) {
				mPhoneLogin.stopCoolDownTimer();
			} else {
				mPhoneRegister.stopCoolDownTimer();
			}
		} else {
			if (type == 1) {
				mPhoneLogin.startCoolDownTimer(second, type, mPresenter.getUIHandler());
			} else {
				mPhoneRegister.startCoolDownTimer(second, type, mPresenter.getUIHandler());
			}
		}
	}

	/**
	 * Destructors the activity.
	 *
	 */
	private void destructor() {
		// Tells the module manager the login UI is gone, then cancels pending requests and auto
		// login. The presenter is dropped so later page callbacks return early.
		if (ConfigWrapper.getInstance().debugging()) {
			Log.i(TAG, "#* II: activity finished");
		}

		ModuleManager.getInstance().loginUIFinished();

		if (mPresenter != null) {
			mPresenter.cancelNetworkRequest();
			mPresenter.cancelAutoLogin();
			mPresenter = null;
		}
	}

	@Override
	public void showRegisterResultView(SimpleRegisterBean bean, Bundle extra) {
		// The password stays empty when no extra is given. It is read from the "pw" key that
		// register puts into its extra.
		String password = "";
		if (null != extra) {
			password = extra.getString("pw");
		}

		// The result page is pushed first and then filled, so the data goes into the view that is
		// now on screen.
		addRegisterResultView();
		mRegisterResult.setRegisterResultData(bean.getUserId(), bean.getAccount(), password, bean.getToken());
	}

	@Override
	public void setDynamicCaptchaText(int second, int type) {
		// Type 1 goes to the phone login page and any other type to the phone register page, the
		// same routing as updateCoolDownSecond.
		if (type == 1) {
			mPhoneLogin.setDynamicCaptchaText(second);
		} else {
			mPhoneRegister.setDynamicCaptchaText(second);
		}
	}

	@Override
	public void setRegisterView(String userName, String password, Bundle extra) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean isActivityFinishing() {
		return isFinishing();
	}

	@Override
	public void showLoading() {
		showProgress(false, null);
	}

	@Override
	public void hideLoading() {
		dismissProgress();
	}
}

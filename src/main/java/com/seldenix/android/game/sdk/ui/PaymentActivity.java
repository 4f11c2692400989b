/*
 * Runs the payment flow as a dialog-sized activity: onCreate reads PaymentParameters from the
 * intent, hands them to a PaymentPresenter and shows the pay view, while the presenter reports
 * results back through the IPaymentView methods. Every screen shown is pushed onto mViewStack as a
 * one-item ViewPair and added to mFlContent. Pushing a failed, cancel or succeed view hides the
 * pay view, and close or back pops only a cancel view, otherwise finishing the activity. A payment
 * tap checks login, claims the presenter's paying flag, then picks Alipay, WeChat (if installed)
 * or a platform-currency confirm dialog by the chosen way. Finishing from the pay view posts
 * ON_PAY_CANCEL to the EventBus, and destructor tears the presenter down when pausing while
 * finishing and again on destroy.
 */
package com.seldenix.android.game.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.event.EventBus;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.LocalViewManager;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.open.constant.SDKEventKey;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.open.response.PaymentResponse;
import com.seldenix.android.game.sdk.payment.IPaymentView;
import com.seldenix.android.game.sdk.payment.Payment;
import com.seldenix.android.game.sdk.payment.PaymentCancel;
import com.seldenix.android.game.sdk.payment.PaymentFailed;
import com.seldenix.android.game.sdk.payment.PaymentPresenter;
import com.seldenix.android.game.sdk.payment.PaymentSucceed;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;
import com.seldenix.android.game.util.ToastUtil;

import java.util.Stack;

public class PaymentActivity extends BaseActivity implements IPaymentView {

    /**
     * Intent extra key for the PaymentParameters; onCreate needs it present, because it calls
     * getAmount on the result at its end.
     */
    public static final String BUNDLE_PAYMENT_PARCELABLE = "bundle_payment_parcelable";

    /**
     * Type tags stored in each ViewItem and compared at index 0 by removeTopView, setPayViewGone
     * and the isCurrent checks; only VIEW_TYPE_PAY_CANCEL can be popped.
     */
    private static final int VIEW_TYPE_PAY = 0;
    private static final int VIEW_TYPE_PAY_FAILED = 1;
    private static final int VIEW_TYPE_PAY_CANCEL = 2;
    private static final int VIEW_TYPE_PAY_SUCCEED = 3;

    private ViewGroup mViewGroup;
    private FrameLayout mFlContent;
    private Payment mPayment;
    private PaymentFailed mPaymentFailed;
    private PaymentCancel mPaymentCancel;
    private PaymentSucceed mPaymentSucceed;
    /**
     * Each entry holds one ViewItem at index 0. The pay view is pushed first and never popped, so
     * after onCreate the stack is never empty, which the peek calls in the isCurrent methods rely
     * on.
     */
    private Stack<LocalViewManager.ViewPair> mViewStack = new Stack<>();
    private CustomDialog mConfirmPayDialog;

    private PaymentPresenter mPresenter;
    private PaymentExitConfirm mPaymentExitConfirm;

    private int mWay; //支付方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfigWrapper.getInstance().setRequestedOrientation(this);

        if (mPresenter == null) {
            mPresenter = new PaymentPresenter(this);
            mPresenter.initialize();
        }

        PaymentParameters paymentParameters = getIntent().getParcelableExtra(BUNDLE_PAYMENT_PARCELABLE);
        // The presenter's getPaymentParameters later supplies every order request and every cancel
        // event's amount.
        mPresenter.setPayParameters(paymentParameters);

        mViewGroup = (ViewGroup)LayoutInflater.from(this)
                .inflate(DynamicResource.layout(this, "xsdk_activity_payment"), null);
        setContentView(mViewGroup);
        // 设置自定义对话框窗口的高度和宽度。
        initView(getResources().getConfiguration());
        // 取消窗口背后变暗的标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Container that every payment screen is added to; later children are drawn over earlier
        // ones.
        mFlContent = (FrameLayout)mViewGroup.findViewById(DynamicResource.id(this, "flContent"));

        // 初始化充值相关显示界面。
        mPayment = new Payment(this);
        mPaymentCancel = new PaymentCancel(this);
        mPaymentSucceed = new PaymentSucceed(this);
        mPaymentFailed = new PaymentFailed(this);

        mPayment.setOnPaymentListener(new Payment.OnPaymentListener() {
            @Override
            public void onClose() {
                // Same rule as the back key: pop a cancel view if one is on top, otherwise finish
                // with the cancel callback.
                if (!removeTopView()) {
                    paymentActivityFinish();
                }
            }

            @Override
            public void onPayment(int way) {
                // Checked before the paying flag is claimed, so a logged-out tap leaves the flag
                // untouched.
                if (!CurrentLoginedUser.getInstance().isLogined()) {
                    ToastUtil.getInstance().show(PaymentActivity.this, "未登录！请先登录", Toast.LENGTH_SHORT);
                    return;
                }

                // When payingGetAndSet(true) returns true the tap is dropped, so repeated taps
                // while the flag is set start no second order.
                if(mPresenter.payingGetAndSet(true)) {
                    return;
                }

                mWay = way;
                switch (mWay) {
                    case Payment.WAY_ALI:
                        startAliPay(mPresenter.getPaymentParameters());
                        break;
                    case Payment.WAY_WECHAT:
                        // The WXAPI instance serves only the install check and is detached in
                        // finally, whether the check passes, fails or throws.
                        IWXAPI iwxapi = null;
                        try {
                            iwxapi = WXAPIFactory.createWXAPI(PaymentActivity.this, null);
                            if (iwxapi.isWXAppInstalled()) {
                                startWeChatPay(mPresenter.getPaymentParameters());
                            } else {
                                // No order was started, so the flag is released and the user can
                                // pick another way.
                                mPresenter.setPaying(false);
                                ToastUtil.getInstance().show(PaymentActivity.this, "请先安装微信");
                            }
                        } finally {
                            if (iwxapi != null) {
                                iwxapi.detach();
                            }
                        }
                        break;
                    case Payment.WAY_PLATFORMCURRENCY:
                        // The platform-currency order is requested only after the dialog's
                        // confirm; its cancel releases the flag.
                        showConfirmPayDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        // 跟取消充值相关的界面。
        mPaymentCancel.setOnPayCancelListener(new PaymentCancel.OnPaymentCancelListener() {
            @Override
            public void onBackGame() {
                paymentActivityFinish();
            }

            @Override
            public void onContinueRecharge() {
                // Pops the cancel view and makes the pay view visible again.
                removeTopView();
            }
        });
        // 跟充值成功相关的界面。
        mPaymentSucceed.setOnPaySucceedListener(new PaymentSucceed.OnPaymentSucceedListener() {
            @Override
            public void onBackGame() {
                paymentActivityFinish();
            }
        });
        // 跟充值失败相关的界面。
        mPaymentFailed.setOnPayFailedListener(new PaymentFailed.OnPaymentFailedListener() {
            @Override
            public void onBackGame() {
                paymentActivityFinish();
            }
        });
        // 显示第充值界面窗口
        addPaymentView();
        // 设置金额
        mPayment.setPayAmount(paymentParameters.getAmount());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Teardown runs here when finishing so requests are cancelled as soon as the screen
        // leaves; onDestroy calls destructor again, which then finds mPresenter null and only
        // repeats paymentUIFinished.
        if (isFinishing()) {
            destructor();
        }
    }

    @Override
    protected void onDestroy() {
        destructor();
        super.onDestroy();
    }

    /**
     * Releases the paying flag, cancels outstanding network requests and uninitializes the
     * presenter; nulling mPresenter makes a second call skip that part.
     */
    private void destructor() {
        ModuleManager.getInstance().paymentUIFinished();

        if (mPresenter != null) {
            mPresenter.setPaying(false);
            mPresenter.cancelNetworkRequest();

            mPresenter.uninitialized();
            mPresenter = null;
        }
    }

    /**
     * Returns true after popping a cancel view, removing it from mFlContent and showing the new
     * top; returns false for an empty stack or a pay, succeed or failed top, which tells the
     * callers to finish instead. For example, with the stack [pay, cancel] the cancel view is
     * removed and the pay view, hidden by setPayViewGone, becomes visible again.
     */
    private boolean removeTopView() {
        if (mViewStack.size() < 1) {
            return false;
        }

        LocalViewManager.ViewPair viewPair = mViewStack.peek();
        if (viewPair == null) {
            return false;
        }
        int type = viewPair.getViewType(0);
        if (type == VIEW_TYPE_PAY) {
            return false;
        } else if (type == VIEW_TYPE_PAY_SUCCEED) {
            return false;
        } else if (type == VIEW_TYPE_PAY_FAILED) {
            return false;
        } else if (type == VIEW_TYPE_PAY_CANCEL) {
            mViewStack.pop();

            View view = viewPair.getView(0);
            mFlContent.removeView(view);

            mViewStack.peek().setViewVisibility(0, View.VISIBLE);
        }

        return true;
    }

    /**
     * Releases the paying flag, then posts ON_PAY_CANCEL with an empty order ID, the requested
     * amount and the xsdk_payment_cancel string only when the pay view is on top; with a cancel,
     * succeed or failed view on top no event is posted here.
     */
    private void paymentActivityFinish() {
        mPresenter.setPaying(false);

        if (!(isCurrentPaymentCancel() ||
                isCurrentPaymentSucceedView() ||
                isCurrentPaymentFailed())) {
            // 回调
            String json = DynamicResource.getString(this, "xsdk_payment_cancel");
            PaymentResponse paymentResponse = new PaymentResponse();
            paymentResponse.setOrderID("");
            paymentResponse.setAmount(mPresenter.getPaymentParameters().getAmount());
            EventBus.getInstance().post(
                    SDKEventKey.ON_PAY_CANCEL,
                    paymentResponse,
                    json);
        }

        ModuleManager.getInstance().paymentUIFinished();
        finish();
    }

    /**
     * Landscape uses a fixed 320dp width. Portrait
     * uses the screen width minus 6%, capped at 320dp. For example, 1080px at 3x density gives
     * 1080 - 64 = 1016, which is capped to 960.
     */
    private void initView(Configuration newConfig) {
        //设置布局
        int widthPixels = ScreenUtil.widthPixels(this);
        int maxWidth = ScreenUtil.dip2px(this,320);
        int paddingWidth = (int)(widthPixels * 0.06F);

        WindowManager.LayoutParams layoutParams;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = getWindow().getAttributes();
            // Fallback when the window has no attributes; width and height are then set on either
            // object.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(maxWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }

            layoutParams.width = maxWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = getWindow().getAttributes();

            // paddingWidth is reused as the final width: screen width minus the 6% margin, capped
            // at maxWidth.
            paddingWidth = widthPixels - paddingWidth;
            if (paddingWidth > maxWidth) {
                paddingWidth = maxWidth;
            }

            if(layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(paddingWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = paddingWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        } else {
            // Undefined or square orientations leave the window attributes unchanged.
            return;
        }

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Pushes the pay view as the bottom of the stack; it must be the first push, since the
     * isCurrent checks peek the stack without an empty check.
     */
    private void addPaymentView() {
        View view = mPayment.getView();
        // 形成Item的结构体
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(view, VIEW_TYPE_PAY, "");
        // 设定界面信息
        view.setVisibility(View.VISIBLE);
        // 加入界面
        mFlContent.addView(view);
        // 将结构体信息存入栈中
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);
        mViewStack.push(viewPair);
    }

    /**
     * Pushes the failed view and hides the pay view; setPayViewGone scans the whole stack, so
     * pushing first does not change which view is hidden. The view is added to mFlContent last,
     * placing it above earlier children.
     */
    private void addPaymentFailedView() {
        // 获取界面信息
        View view = mPaymentFailed.getView();
        // 形成Item的结构体
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(view, VIEW_TYPE_PAY_FAILED, "");
        // 将结构体信息存入栈中
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);
        mViewStack.push(viewPair);
        // 设置原有的充值界面为不可视状态。
        setPayViewGone();
        // 界面显示
        mFlContent.addView(view);
    }

    /**
     * Same steps as addPaymentFailedView with VIEW_TYPE_PAY_CANCEL; this is the only view
     * removeTopView will pop, restoring the pay view.
     */
    private void addPaymentCancelView() {
        // 获取支付取消的界面
        View view = mPaymentCancel.getView();
        // 形成Item的结构体
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(view, VIEW_TYPE_PAY_CANCEL, "");
        // 将结构体信息存入栈中
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);
        mViewStack.push(viewPair);
        // 设置原有的充值界面为不可视状态。
        setPayViewGone();
        // 界面显示
        mFlContent.addView(view);
    }

    /**
     * Same steps with VIEW_TYPE_PAY_SUCCEED; a succeed view on top makes back and close finish
     * without posting a cancel event.
     */
    private void addPaymentSucceedView() {
        // 获取界面信息
        View view = mPaymentSucceed.getView();
        // 形成Item的结构体
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(view, VIEW_TYPE_PAY_SUCCEED, "");
        // 将结构体信息存入栈中
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);
        mViewStack.push(viewPair);
        // 设置原有的充值界面为不可视状态。
        setPayViewGone();
        // 界面显示
        mFlContent.addView(view);
    }

    /**
     * 设置不可视化。
     */
    private void setPayViewGone() {
        // Only the ViewPair added by addPaymentView carries VIEW_TYPE_PAY, so just the pay view is
        // hidden; earlier result views keep their visibility.
        for (LocalViewManager.ViewPair viewPair : mViewStack) {
            if(viewPair.getViewType(0) == VIEW_TYPE_PAY) {
                View view = viewPair.getView(0);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前的界面是否为充值失败窗口，处理返回键信号时候，需要判断。
     * @return Top层是充值失败页
     */
    private boolean isCurrentPaymentFailed() {
        // peek throws EmptyStackException on an empty stack; the pay view pushed in onCreate stays
        // at the bottom, so the stack is never empty when paymentActivityFinish calls this.
        LocalViewManager.ViewPair viewPair = mViewStack.peek();
        return (viewPair.getViewType(0)) == VIEW_TYPE_PAY_FAILED;
    }
    /**
     * 当前的界面是否为取消充值窗口，处理返回键信号时候，需要判断。
     * @return Top层是取消充值页
     */
    private boolean isCurrentPaymentCancel() {
        LocalViewManager.ViewPair viewPair = mViewStack.peek();
        return (viewPair.getViewType(0)) == VIEW_TYPE_PAY_CANCEL;
    }

    /**
     * 当前的界面是否为充值成功窗口，处理返回键信号时候，需要判断。
     * @return Top层是充值成功页面
     */
    private boolean isCurrentPaymentSucceedView() {
        LocalViewManager.ViewPair viewPair = mViewStack.peek();
        return (viewPair.getViewType(0)) == VIEW_TYPE_PAY_SUCCEED;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is always consumed, following the same pop-or-finish rule as the pay view's close.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 处理返回按钮
            if (!removeTopView()) {
                paymentActivityFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * 显示平台币支付确认弹框
     */
    private void showConfirmPayDialog(){
        // Created anew on each platform-currency tap and kept in a field so its own listener can
        // dismiss it.
        mConfirmPayDialog = CustomDialog.createCustomDialog(
                this,
                "确认使用平台币支付吗?",
                "取消支付",
                "确认支付",
                new CustomDialog.CustomDialogListener() {
                    @Override
                    public void onCancel() {
                        // Cancelled like any other way: the flag is freed, the game gets the
                        // cancel event, and the cancel view is shown.
                        mPresenter.setPaying(false);
                        PaymentResponse paymentResponse = new PaymentResponse();
                        paymentResponse.setOrderID("");
                        paymentResponse.setAmount(mPresenter.getPaymentParameters().getAmount());
                        EventBus.getInstance().post(SDKEventKey.ON_PAY_CANCEL, paymentResponse,
                                DynamicResource.getString(PaymentActivity.this, "xsdk_payment_cancel"));
                        // Pushing the cancel view lets the user choose between returning to the
                        // game and paying again.
                        addPaymentCancelView();
                        mConfirmPayDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Unlike onCancel, the paying flag is left set while the order request
                        // runs.
                        startPlatformCurrencyPay(mPresenter.getPaymentParameters());

                        mConfirmPayDialog.dismiss();
                    }
                });
        // Neither back nor outside taps dismiss the dialog, so every close goes through onCancel
        // or onConfirm.
        mConfirmPayDialog.setCancelable(false);
        mConfirmPayDialog.setCanceledOnTouchOutside(false);
        mConfirmPayDialog.show();
    }

    /**
     * 支付宝付款
     * @param paymentParameters
     */
    private void startAliPay(PaymentParameters paymentParameters) {
        mPresenter.paymentAliOrder(paymentParameters);
    }

    /**
     * 微信付款
     * @param paymentParameters
     */
    private void startWeChatPay(PaymentParameters paymentParameters) {
        mPresenter.paymentWeChatOrder(paymentParameters);
    }

    /**
     * 平台币付款
     * @param paymentParameters
     */
    private void startPlatformCurrencyPay(PaymentParameters paymentParameters) {
        mPresenter.paymentPlatformCurrencyOrder(paymentParameters);
    }

    @Override
    public void finishActivity() {
        // Finishes directly, skipping paymentActivityFinish: no cancel event is posted, and the
        // paying flag is cleared by destructor instead.
        finish();
    }

    @Override
    public void showPaymentFailed() {
        addPaymentFailedView();
    }

    @Override
    public void showPaymentCancel() {
        addPaymentCancelView();
    }

    @Override
    public void showPaymentSucceed(long diamond) {
        addPaymentSucceedView();
    }

    @Override
    public void showLoading() {
        showProgress(false, null);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}

/*
 * Builds the payment-method picker screen from layout and id names resolved at runtime, shows the
 * amount and item description, and reports the user's choice to an OnPaymentListener. getView
 * inflates the layout lazily and wires the click handlers. setPayAmount, setSubjectDescription and
 * setFixedPayments all touch the inflated views, so getView must run before them. Amounts are
 * given in hundredths and divided by 100 for display. Which payment icons appear is read from
 * ConfigWrapper at inflate time.
 */
package com.seldenix.android.game.sdk.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.util.BtnClickUtil;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ToastUtil;

public class Payment {

    /**
     * Way codes passed to OnPaymentListener.onPayment; mWay keeps the last one chosen.
     */
    public static final int WAY_ALI = 1;

    public static final int WAY_PLATFORMCURRENCY = 3;

    public static final int WAY_WECHAT = 2;

    private Context mContext;

    /**
     * Amount to pay in hundredths, as given to setPayAmount; it stays 0 until that method is
     * called.
     */
    private long mComingAmount;

    private boolean mIsFixedPayments;

    private View mView;

    /**
     * Compared against mComingAmount to decide whether the platform currency option is usable.
     */
    private long mPlatformCurrency;

    private ImageView mIvAliPay;

    private ImageView mIvBack;

    private ImageView mIvPlatformCurrencyPay;

    private ImageView mIvWechatPay;

    private LinearLayout mLlPlatformCurrency;

    private int mWay = WAY_ALI;

    private OnPaymentListener mListener;

    private TextView mTvPlatformCurrency;

    private TextView mTvRechargeAmount;

    private TextView mTvRechargeSubjectDescription;

    public Payment(Context context) {
        mContext = context;
    }

    /**
     * Formats with two decimals using the default locale; for example, 12.5 becomes 12.50.
     */
    private void displayAmount(float mount) {
        String amount = String.format("%.2f", mount);
        mTvRechargeAmount.setText(amount);
    }

    private void displayPlatformCurrencyImageView() {
        // The platform currency balance is always taken as zero here
        mPlatformCurrency = 0;

        // Divided by 100 to show whole units, so a balance of 0 is shown as 0.00.
        setPlatformCurrency(mPlatformCurrency / 100f);

        // With the balance at 0, any positive amount picks the unavailable icon; only an amount of
        // 0 or less picks the normal one.
        if (mComingAmount > mPlatformCurrency) {
            mIvPlatformCurrencyPay.setImageResource(
                    DynamicResource.drawable(mContext, "xsdk_recharge_un_platform_currency"));
        } else {
            mIvPlatformCurrencyPay.setImageResource(
                    DynamicResource.drawable(mContext, "xsdk_recharge_platform_currency"));
        }
    }

    /**
     * Runs only from getView on its first call. If the layout lacks one of these ids, findViewById
     * returns null and later use of that field throws.
     */
    private void inflater() {
        mView = LayoutInflater.from(mContext).inflate(
                DynamicResource.layout(mContext, "xsdk_fragment_payment"), null);

        mIvWechatPay = (ImageView) mView.findViewById(DynamicResource.id(mContext, "ivWechatPay"));
        mIvAliPay = (ImageView) mView.findViewById(DynamicResource.id(mContext, "ivAliPay"));
        mIvPlatformCurrencyPay = (ImageView)
                mView.findViewById(DynamicResource.id(mContext, "ivPlatformCurrencyPay"));

        mTvRechargeSubjectDescription = (TextView)
                mView.findViewById(DynamicResource.id(mContext, "tvRechargeSubjectDescription"));

        mTvRechargeAmount = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvRechargeAmount"));

        mTvPlatformCurrency = (TextView) mView.findViewById(DynamicResource.id(mContext, "tvPlatformCurrency"));

        mLlPlatformCurrency = (LinearLayout) mView.findViewById(DynamicResource.id(mContext, "llPlatformCurrency"));

        mIvBack = (ImageView) mView.findViewById(DynamicResource.id(mContext, "ivBack"));

        // Visibility and listeners are set only after all views are found, because both steps use
        // those views.
        setPayStyleShow();

        initEvents();
    }

    private void initEvents() {

        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that the helper reports as a fast repeat are dropped, so the listener
                // fires once per tap.
                if (BtnClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mIvAliPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BtnClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null) {
                    // The way is recorded only when a listener exists; without one, mWay keeps its
                    // previous value.
                    mWay = WAY_ALI;
                    mListener.onPayment(mWay);
                }
            }
        });

        mIvWechatPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BtnClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null) {
                    mWay = WAY_WECHAT;
                    mListener.onPayment(mWay);
                }
            }
        });

        mIvPlatformCurrencyPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BtnClickUtil.isFastDoubleClick()) {
                    return;
                }

                // Same test as the icon choice: the amount must not exceed the balance. Otherwise
                // a toast is shown and no way is reported.
                if (mComingAmount > mPlatformCurrency) {
                    ToastUtil.getInstance().show(mContext, "平台币不足，请选择别的支付方式！");
                } else {
                    if (mListener != null) {
                        mWay = WAY_PLATFORMCURRENCY;
                        mListener.onPayment(mWay);
                    }
                }
            }
        });
    }

    /**
     * Each channel is shown unless the config marks it closed; closing platform currency also
     * hides its balance row.
     */
    private void setPayStyleShow() {

        if (!ConfigWrapper.getInstance().isWeChatPaymentTypeClosed()) {
            mIvWechatPay.setVisibility(View.VISIBLE);
        } else {
            mIvWechatPay.setVisibility(View.GONE);
        }

        if (!ConfigWrapper.getInstance().isAliPaymentTypeClosed()) {
            mIvAliPay.setVisibility(View.VISIBLE);
        } else {
            mIvAliPay.setVisibility(View.GONE);
        }

        if (!ConfigWrapper.getInstance().isPlatformCurrencyPaymentTypeClosed()) {
            mIvPlatformCurrencyPay.setVisibility(View.VISIBLE);
            mLlPlatformCurrency.setVisibility(View.VISIBLE);
        } else {
            mLlPlatformCurrency.setVisibility(View.GONE);
            mIvPlatformCurrencyPay.setVisibility(View.GONE);
        }
    }

    @SuppressLint("all")
    private void setPlatformCurrency(float mount) {
        // The label string is placed before the balance; for example, 0f gives the label followed
        // by 0.00.
        String amount = String.format("%s%.2f", "你现有平台币：", mount);
        mTvPlatformCurrency.setText(amount);
    }

    public View getView() {
        // Inflating only on the first call means repeated calls return the same view with its
        // listeners already attached.
        if (mView == null) {
            inflater();
        }

        return mView;
    }

    /**
     * Needs getView first. A fixed amount loses the underline and the click handler of its text,
     * so it can no longer be tapped; otherwise the text is left as it is.
     */
    public void setFixedPayments(boolean fix) {
        mIsFixedPayments = fix;
        if (!fix) {
            return;
        }

        // Clears only the underline bit and keeps the other paint flags.
        int flags = mTvRechargeAmount.getPaint()
                .getFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
        mTvRechargeAmount.getPaint()
                .setFlags(flags);
        mTvRechargeAmount.setOnClickListener(null);
    }

    public void setOnPaymentListener(OnPaymentListener listener) {
        mListener = listener;
    }

    /**
     * Example: 1250 shows 12.50 and, with the zero balance, the unavailable platform currency
     * icon.
     */
    public void setPayAmount(long amount) {
        mComingAmount = amount;

        displayAmount(mComingAmount / 100f);

        displayPlatformCurrencyImageView();
    }

    /**
     * Builds an HTML string with a grey label and a darker description, then renders it with
     * Html.fromHtml.
     */
    public void setSubjectDescription(String subjectDescription) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#848C94'>商品信息：</font>");
        builder.append("<font color='#323538'> ").append(subjectDescription)
                .append("</font>");
        mTvRechargeSubjectDescription.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * onClose comes from the back icon, and onPayment comes from a payment icon with one of the
     * WAY_ codes.
     */
    public interface OnPaymentListener {

        void onClose();

        void onPayment(int way);
    }
}

/*
 * Contract for requesting payment orders over the network, with one method per payment channel.
 * Each method reports back through a UiDataListener typed to PaymentCommonOrderBean, and
 * cancelNetworkRequest is the matching call to abandon those requests.
 */
package com.seldenix.android.game.sdk.payment;

import android.content.Context;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;
import com.seldenix.android.game.sdk.network.parameter.PaymentAliOrderParameters;
import com.seldenix.android.game.sdk.network.parameter.PaymentWeChatOrderParameters;

public interface IPaymentBiz {

    void cancelNetworkRequest();

    /**
     * Results arrive later through the listener, not as a return value.
     */
    void paymentAliOrder(Context context,
                         PaymentAliOrderParameters parameters,
                         UiDataListener<PaymentCommonOrderBean> listener);

    void paymentWeChatOrder(Context context,
                            PaymentWeChatOrderParameters parameters,
                            UiDataListener<PaymentCommonOrderBean> listener);
}

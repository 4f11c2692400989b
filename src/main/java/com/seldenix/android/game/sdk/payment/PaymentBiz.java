/*
 * Implements IPaymentBiz by sending order requests through NetworkAPI and relaying the results to
 * the caller's listener. Each request gets a sequence number from NetworkRequestHandler. That
 * number is registered with SequenceNumber under the tag 6 before sending and removed when either
 * callback fires. cancelNetworkRequest passes the same tag to cancelRequest, so it addresses the
 * requests registered here.
 */
package com.seldenix.android.game.sdk.payment;

import android.content.Context;
import android.os.Bundle;

import com.seldenix.android.game.network.NetworkRequestHandler;
import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.sdk.network.SequenceNumber;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;
import com.seldenix.android.game.sdk.network.parameter.PaymentAliOrderParameters;
import com.seldenix.android.game.sdk.network.parameter.PaymentWeChatOrderParameters;

public class PaymentBiz implements IPaymentBiz {

    @Override
    public void cancelNetworkRequest() {
        // Takes no sequence number; it relies on every order request having been registered under
        // 6.
        SequenceNumber.getInstance().cancelRequest(6);
    }

    @Override
    public void paymentAliOrder(Context context,
                                PaymentAliOrderParameters parameters,
                                final UiDataListener<PaymentCommonOrderBean> listener) {
        // A null context returns at once without calling the listener, so the caller gets no
        // result at all.
        if (context == null) {
            return;
        }
        final int sequenceNumber = NetworkRequestHandler.allocateSequenceNumber();
        // Registered before the request is sent, so the number is recorded before any callback can
        // remove it.
        SequenceNumber.getInstance().addSequenceNumber(sequenceNumber, 6);
        NetworkAPI.paymentAliOrder(context, sequenceNumber, parameters,
                new UiDataListener<PaymentCommonOrderBean>() {

                    @Override
                    public void onError(int sequenceNumber, int errorCode, String msg, Bundle data) {
                        // Uses the callback's own sequence number, which shadows the local one.
                        // The entry is removed before forwarding so it does not outlive the
                        // request.
                        SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                        // The listener may be null; the request still runs and is still
                        // unregistered.
                        if (listener != null) {
                            listener.onError(sequenceNumber, errorCode, msg, data);
                        }
                    }

                    @Override
                    public void onFinish(int sequenceNumber, PaymentCommonOrderBean data, Bundle extras) {
                        SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                        if (listener != null) {
                            listener.onFinish(sequenceNumber, data, extras);
                        }
                    }
                });
    }

    @Override
    public void paymentWeChatOrder(Context context,
                                   PaymentWeChatOrderParameters parameters,
                                   final UiDataListener<PaymentCommonOrderBean> listener) {
        // Same flow as paymentAliOrder, using the WeChat parameters and NetworkAPI call.
        if (context == null) {
            return;
        }
        final int sequenceNumber = NetworkRequestHandler.allocateSequenceNumber();
        SequenceNumber.getInstance()
                .addSequenceNumber(sequenceNumber,
                        6);
        NetworkAPI.paymentWeChatOrder(context, sequenceNumber, parameters,
                new UiDataListener<PaymentCommonOrderBean>() {

                    @Override
                    public void onError(int sequenceNumber,
                                        int errorCode,
                                        String msg,
                                        Bundle data) {
                        // Unregistered on error as well as on finish, so a failed order leaves no
                        // entry behind.
                        SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                        if (listener != null) {
                            listener.onError(sequenceNumber, errorCode, msg, data);
                        }
                    }

                    @Override
                    public void onFinish(int sequenceNumber,
                                         PaymentCommonOrderBean data,
                                         Bundle extras) {
                        SequenceNumber.getInstance()
                                .removeSequenceNumber(sequenceNumber);
                        if (listener != null) {
                            listener.onFinish(sequenceNumber, data, extras);
                        }
                    }
                });
    }
}

/*
 * Read-only holder for an Ali order request: a user id, a token, an int payment source and the
 * PaymentParameters describing the payment. Unlike most holders here, it has no extra Bundle. It
 * keeps the PaymentParameters object itself, so later changes to it show through
 * getPaymentParameters.
 */
package com.seldenix.android.game.sdk.network.parameter;

import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;

public class PaymentAliOrderParameters {
    private String mUserId;
    private String mToken;
    private int mPaymentSource;

    private PaymentParameters mPaymentParameters;

    public PaymentAliOrderParameters(String userId, String token, int paymentSource, PaymentParameters parameters) {
        mUserId = userId;
        mToken = token;
        mPaymentSource = paymentSource;
        mPaymentParameters = parameters;
    }

    public PaymentParameters getPaymentParameters() {
        return mPaymentParameters;
    }

    public int getPaymentSource() {
        return mPaymentSource;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}

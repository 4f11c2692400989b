/*
 * Screen-side operations that a payment flow drives: the loading state, the three result screens,
 * and closing the hosting activity.
 */
package com.seldenix.android.game.sdk.payment;

import android.app.Activity;

public interface IPaymentView {

    void finishActivity();

    Activity getActivity();

    void hideLoading();

    void showLoading();

    void showPaymentCancel();

    void showPaymentFailed();

    void showPaymentSucceed(long amount);
}

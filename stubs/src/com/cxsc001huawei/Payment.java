/*
 * Stand-in for the Quick channel SDK (an outside sign-in and billing aggregator that can't be had
 * here). Only the members the channel adapter, the splash screen and the qkfx plugin call, plus a
 * few test hooks; written from those callers.
 */
package com.cxsc001huawei;

import android.app.Activity;

import com.cxsc001huawei.entity.GameRoleInfo;
import com.cxsc001huawei.entity.OrderInfo;
import com.cxsc001huawei.notifier.PayNotifier;

/**
 * Billing. Every payment is answered as unpaid (the pay notifier hears onFailed); only a test's own
 * call to answerNextPay makes the next one paid or cancelled.
 */
public class Payment {
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;

    private static final Payment INSTANCE = new Payment();
    private int nextAnswer = UNPAID;
    private int orders;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * No channel payment page opens and the role info is ignored. Quick's pay hands the order to
     * the channel's billing, and its notifier hears what the user actually did.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        int answer = nextAnswer;
        nextAnswer = UNPAID;
        lastOrder = order;
        PayNotifier notifier = Platform.getInstance().getPayNotifier();
        if (notifier == null) {
            return;
        }
        String cpOrderID = order.getCpOrderID();
        if (answer == PAID) {
            orders++;
            notifier.onSuccess("quick-" + orders, cpOrderID, "");
        } else if (answer == CANCELLED) {
            notifier.onCancel(cpOrderID);
        } else {
            notifier.onFailed(cpOrderID, "unpaid", "");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    /** Test hook: how the next payment is answered (PAID, CANCELLED or UNPAID); one payment only. */
    public void answerNextPay(int answer) {
        nextAnswer = answer;
    }
}

/*
 * Public mutable pair of a status number and a payload. message is an Object, so it can carry the
 * order-number string or any other value.
 */
package com.common.gamesdk.module.bean;

/**
 * A pay step reported to BaseSdkAPI: status 1 = order created (message is the order number),
 * status 2 = the channel reports the payment done.
 */
public class PurchaseResult {
    public int status;
    public Object message;

    public PurchaseResult(int status, Object message) {
        this.status = status;
        this.message = message;
    }
}

/*
 * Carries an order id and an amount for a payment and passes them through a Parcel. The Parcel
 * constructor reads the fields in the order writeToParcel writes them: order id, then amount.
 */
package com.seldenix.android.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResponse implements Parcelable {

    private String mOrderID;

    private long mAmount;

    /**
     * Defaults to an empty order id and a zero amount.
     */
    public PaymentResponse() {
        mOrderID = "";
        mAmount = 0;
    }

    protected PaymentResponse(Parcel in) {
        mOrderID = in.readString();
        mAmount = in.readLong();
    }

    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    public long getAmount() {
        return mAmount;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setOrderID(String orderID) {
        mOrderID = orderID;
    }

    /**
     * Example: order id A1 and amount 500 give OrderID: A1, Amount: 500, with no unit or scaling
     * applied to the amount.
     */
    @Override
    public String toString() {
        return "OrderID: " + mOrderID + ", Amount: " + mAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderID);
        dest.writeLong(mAmount);
    }
}

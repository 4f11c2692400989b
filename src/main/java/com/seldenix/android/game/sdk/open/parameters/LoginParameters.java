/*
 * Carries the server id and name chosen for login and can be passed through a Parcel; the id
 * defaults to -1 and the name to the empty string.
 */
package com.seldenix.android.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：登陆参数
 */
public class LoginParameters implements Parcelable {
    private int mServerId;
    private String mServerName;

    public LoginParameters() {
        mServerId = -1;
        mServerName = "";
    }

    /**
     * Reads the int id and then the name, matching the order writeToParcel uses; swapping one side
     * alone would misread both values.
     */
    protected LoginParameters(Parcel in) {
        mServerId = in.readInt();
        mServerName = in.readString();
    }

    public static final Creator<LoginParameters> CREATOR = new Creator<LoginParameters>() {
        @Override
        public LoginParameters createFromParcel(Parcel in) {
            return new LoginParameters(in);
        }

        @Override
        public LoginParameters[] newArray(int size) {
            return new LoginParameters[size];
        }
    };

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public int getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, and the Parcel constructor depends on that order.
        dest.writeInt(mServerId);
        dest.writeString(mServerName);
    }
}

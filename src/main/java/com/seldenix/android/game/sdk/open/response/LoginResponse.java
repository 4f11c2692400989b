/*
 * Holds a login result as a user id, a token and a long time value, and passes it between
 * components as an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order (uid, token, then time), or the values land in the wrong fields.
 */
package com.seldenix.android.game.sdk.open.response;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse implements Parcelable {

    private String mUid;

    private String mToken;

    private long mTime;

    /**
     * Starts from empty strings and zero rather than null, so the getters return non-null until a
     * setter stores null.
     */
    public LoginResponse() {
        mUid = "";
        mToken = "";
        mTime = 0;
    }

    protected LoginResponse(Parcel in) {
        mUid = in.readString();
        mToken = in.readString();
        mTime = in.readLong();
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public long getTime() {
        return mTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mToken);
        dest.writeLong(mTime);
    }
}

/*
 * Holds game, server, player, union and signature fields as one Parcelable record of
 * player-related data. The no-argument constructor gives every field a non-null default, and
 * setters then fill in values. writeToParcel and the Parcel constructor move the object between
 * components by writing and reading the fields in one fixed order. Both sides must stay in step,
 * because a Parcel carries no field names.
 */
package com.seldenix.android.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraDataParameters implements Parcelable {

    /**
     * Starts mGameId at 0 and every String at the empty string, so getters return non-null values
     * until a setter stores null.
     */
    public ExtraDataParameters() {
        mGameId = 0;
        mGameName = "";
        mServerId = "";
        mServerName = "";
        mPlayerId = "";
        mPlayerName = "";
        mPlayerLevel = "";
        mPlayerPower = "";
        mVipLevel = "";
        mBalance = "";
        mUnionId = "";
        mUnionName = "";
        mRegTime = "";
        mSign = "";
    }

    /**
     * The only int field; it is written with writeInt and every other field with writeString, and
     * its fixed place in the stream is first.
     */
    private int mGameId;
    private String mGameName;
    private String mServerId;
    private String mServerName;
    private String mPlayerId;
    private String mPlayerName;
    private String mPlayerLevel;
    private String mPlayerPower;
    private String mVipLevel;
    private String mBalance;
    private String mUnionId;
    private String mUnionName;
    private String mRegTime;
    private String mSign;

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them: the
     * int game id, then thirteen strings from game name to sign. Reordering either side without
     * the other would shift every later value into the wrong field.
     */
    protected ExtraDataParameters(Parcel in) {
        mGameId = in.readInt();
        mGameName = in.readString();
        mServerId = in.readString();
        mServerName = in.readString();
        mPlayerId = in.readString();
        mPlayerName = in.readString();
        mPlayerLevel = in.readString();
        mPlayerPower = in.readString();
        mVipLevel = in.readString();
        mBalance = in.readString();
        mUnionId = in.readString();
        mUnionName = in.readString();
        mRegTime = in.readString();
        mSign = in.readString();
    }

    /**
     * Factory that Android's Parcel machinery uses to recreate instances; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<ExtraDataParameters> CREATOR = new Creator<ExtraDataParameters>() {
        @Override
        public ExtraDataParameters createFromParcel(Parcel in) {
            return new ExtraDataParameters(in);
        }

        @Override
        public ExtraDataParameters[] newArray(int size) {
            return new ExtraDataParameters[size];
        }
    };

    public String getBalance() {
        return mBalance;
    }

    public int getGameId() {
        return mGameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getPlayerLevel() {
        return mPlayerLevel;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public String getPlayerPower() {
        return mPlayerPower;
    }

    public String getRegTime() {
        return mRegTime;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getSign() {
        return mSign;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public String getUnionName() {
        return mUnionName;
    }

    public String getVipLevel() {
        return mVipLevel;
    }

    /**
     * Setters store the argument as given, including null, which writeString and readString carry
     * through the parcel as null.
     */
    public void setBalance(String mBalance) {
        this.mBalance = mBalance;
    }

    public void setGameId(int mGameId) {
        this.mGameId = mGameId;
    }

    public void setGameName(String mGameName) {
        this.mGameName = mGameName;
    }

    public void setPlayerId(String mPlayerId) {
        this.mPlayerId = mPlayerId;
    }

    public void setPlayerLevel(String mPlayerLevel) {
        this.mPlayerLevel = mPlayerLevel;
    }

    public void setPlayerName(String mPlayerName) {
        this.mPlayerName = mPlayerName;
    }

    public void setPlayerPower(String mPlayerPower) {
        this.mPlayerPower = mPlayerPower;
    }

    public void setRegTime(String mRegTime) {
        this.mRegTime = mRegTime;
    }

    public void setServerId(String mServerId) {
        this.mServerId = mServerId;
    }

    public void setServerName(String mServerName) {
        this.mServerName = mServerName;
    }

    public void setSign(String mSign) {
        this.mSign = mSign;
    }

    public void setUnionId(String mUnionId) {
        this.mUnionId = mUnionId;
    }

    public void setUnionName(String mUnionName) {
        this.mUnionName = mUnionName;
    }

    public void setVipLevel(String mVipLevel) {
        this.mVipLevel = mVipLevel;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGameId);
        dest.writeString(mGameName);

        dest.writeString(mServerId);
        dest.writeString(mServerName);
        dest.writeString(mPlayerId);
        dest.writeString(mPlayerName);

        dest.writeString(mPlayerLevel);
        dest.writeString(mPlayerPower);
        dest.writeString(mVipLevel);
        dest.writeString(mBalance);

        dest.writeString(mUnionId);
        dest.writeString(mUnionName);
        dest.writeString(mRegTime);
        dest.writeString(mSign);
    }
}

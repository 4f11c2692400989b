/*
 * Holds one purchase request: product details, an amount, the game's own order number and
 * extension data, a time string, player, server and union details, and a signature. The object is
 * filled through setters and passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, in which the long amount sits among the
 * strings rather than where it is declared.
 */
package com.seldenix.android.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaymentParameters implements Parcelable {
    /**
     * Sets nothing, so every String field starts null and mAmount starts at 0 until a setter runs;
     * only getServerName hides the null.
     */
    public PaymentParameters() {
    }

    /**
     * 产品编号
     */
    private String mProductId;
    /**
     * 产品名称
     */
    private String mProductName;
    /**
     * 产品描述
     */
    private String mProductDesc;
    /**
     * 金额
     */
    private long mAmount;
    /**
     * 游戏订单编号
     */
    private String mCpOrderNo;
    /**
     * 扩展参数
     */
    private String mCpExtend;
    /**
     * 时间戳
     */
    private String mTime;
    /**
     * 玩家编号
     */
    private String mPlayerId;
    /**
     * 玩家名称
     */
    private String mPlayerName;
    /**
     * 玩家等级
     */
    private String mPlayerLevel;
    /**
     * 玩家战力
     */
    private String mPlayerPower;
    /**
     * 服务器编号
     */
    private String mServerID;
    /**
     * 服务器名字
     */
    private String mServerName;
    /**
     * 帮派编号
     */
    private String mUnionId;
    /**
     * 帮派名称
     */
    private String mUnionName;
    /**
     * 签名
     */
    private String mSign;

    /**
     * Reads fourteen strings, then the long amount, then the sign, exactly as writeToParcel writes
     * them; placing readLong anywhere else would misread the amount and every later string.
     */
    protected PaymentParameters(Parcel in) {
        mProductId = in.readString();
        mProductName = in.readString();
        mProductDesc = in.readString();
        mCpOrderNo = in.readString();
        mCpExtend = in.readString();
        mTime = in.readString();
        mPlayerId = in.readString();
        mPlayerName = in.readString();
        mPlayerLevel = in.readString();
        mPlayerPower = in.readString();
        mServerID = in.readString();
        mServerName = in.readString();
        mUnionId = in.readString();
        mUnionName = in.readString();
        mAmount = in.readLong();
        mSign = in.readString();
    }

    /**
     * Used by Android's Parcel machinery; createFromParcel delegates to the protected constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<PaymentParameters> CREATOR = new Creator<PaymentParameters>() {
        @Override
        public PaymentParameters createFromParcel(Parcel source) {
            return new PaymentParameters(source);
        }

        @Override
        public PaymentParameters[] newArray(int size) {
            return new PaymentParameters[size];
        }
    };

    public long getAmount() {
        return mAmount;
    }

    public String getCpExtend() {
        return mCpExtend;
    }

    public String getCpOrderNo() {
        return mCpOrderNo;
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

    public String getProductDesc() {
        return mProductDesc;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getServerID() {
        return mServerID;
    }

    /**
     * Returns the empty string when the stored name is null or empty, for example after the bare
     * constructor; every other getter returns its field as stored, null included.
     */
    public String getServerName() {
        return TextUtils.isEmpty(mServerName) ? "" : mServerName;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public String getUnionName() {
        return mUnionName;
    }

    /**
     * Stores the amount as a long with no range or sign check; the code fixes no unit for it.
     */
    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setCpExtend(String cpExtend) {
        mCpExtend = cpExtend;
    }

    public void setCpOrderNo(String cpOrderNo) {
        mCpOrderNo = cpOrderNo;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public void setPlayerLevel(String playerLevel) {
        mPlayerLevel = playerLevel;
    }

    public void setPlayerName(String playerName) {
        mPlayerName = playerName;
    }

    public void setPlayerPower(String playerPower) {
        mPlayerPower = playerPower;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setServerID(String serverID) {
        mServerID = serverID;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setUnionId(String unionId) {
        mUnionId = unionId;
    }

    public void setUnionName(String unionName) {
        mUnionName = unionName;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductId);
        dest.writeString(mProductName);
        dest.writeString(mProductDesc);
        dest.writeString(mCpOrderNo);
        dest.writeString(mCpExtend);
        dest.writeString(mTime);
        dest.writeString(mPlayerId);
        dest.writeString(mPlayerName);
        dest.writeString(mPlayerLevel);
        dest.writeString(mPlayerPower);
        dest.writeString(mServerID);
        dest.writeString(mServerName);
        dest.writeString(mUnionId);
        dest.writeString(mUnionName);
        // Written after the union name and before the sign, matching the position of readLong in
        // the Parcel constructor.
        dest.writeLong(mAmount);
        dest.writeString(mSign);
    }
}

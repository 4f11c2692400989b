/*
 * Collects the order, product, role, server and guild details for a purchase as strings and
 * carries them between Android components as a Parcelable. Every field starts as an empty string.
 * writeToParcel and the Parcel constructor move the fifteen values in one fixed order, so a parcel
 * written by one side reads correctly on the other only while both orders agree. CREATOR is the
 * hook Android uses to rebuild instances, and toString gives a one-line dump for logs.
 */
package com.common.gamesdk.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 支付参数Bean
 */
public class PurchaseParams implements Parcelable {
    /**
     * 支付金额
     */
    private String amount = "";
    /**
     * 商品ID
     */
    private String productId = "";
    /**
     * 商品名
     */
    private String productName = "";
    /**
     * 商品描述
     */
    private String productDesc = "";
    /**
     * 角色ID
     */
    private String playerId = "";
    /**
     * 角色昵称
     */
    private String playerName = "";
    /**
     * 角色等级
     */
    private String playerLevel = "";
    /**
     * 角色战力
     */
    private String playerPower = "";
    /**
     * 区服ID
     */
    private String serverId = "";
    /**
     * 区服名
     */
    private String serverName = "";
    /**
     * CP订单号
     */
    private String cpOrder = "";
    /**
     * 透传参数
     */
    private String cpExtension = "";
    /**
     * 公会ID
     */
    private String unionId = "";
    /**
     * 公会名称
     */
    private String unionName = "";
    /**
     * 其他参数
     */
    private String extras = "";


    /**
     * The amount is kept as text with no parsing or format check here, so whatever string the
     * caller sets, for example "6.00", is what gets parceled.
     */
    public final String getAmount() {
        return amount;
    }

    /**
     * Setters accept null as well; a null value replaces the empty-string default and is written
     * to and read back from the parcel as null.
     */
    public final void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * All accessors are final, so a subclass can add fields but cannot change how these values are
     * read or stored.
     */
    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getProductName() {
        return productName;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final String getProductDesc() {
        return productDesc;
    }

    public final void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public final String getPlayerName() {
        return playerName;
    }

    public final void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public final String getPlayerLevel() {
        return playerLevel;
    }

    public final void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public final String getPlayerPower() {
        return playerPower;
    }

    public final void setPlayerPower(String playerPower) {
        this.playerPower = playerPower;
    }

    public final String getServerId() {
        return serverId;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final String getServerName() {
        return serverName;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final String getCpOrder() {
        return cpOrder;
    }

    public final void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public final String getCpExtension() {
        return cpExtension;
    }

    /**
     * Stored and parceled unchanged like every other field; nothing in this class inspects or
     * limits its content.
     */
    public final void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public final String getUnionId() {
        return unionId;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public final String getUnionName() {
        return unionName;
    }

    public final void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public final String getExtras() {
        return extras;
    }

    public final void setExtras(String extras) {
        this.extras = extras;
    }

    //-------------------------------------序列化相关-------------------------------
    public PurchaseParams() {
    }

    /**
     * Reads the fifteen strings in exactly the order writeToParcel wrote them; Parcel keeps no
     * field names, so swapping two lines on either side silently puts, say, productName into
     * productId.
     */
    protected PurchaseParams(Parcel in) {
        amount = in.readString();
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        playerId = in.readString();
        playerName = in.readString();
        playerLevel = in.readString();
        playerPower = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        cpOrder = in.readString();
        cpExtension = in.readString();
        unionId = in.readString();
        unionName = in.readString();
        extras = in.readString();
    }


    /**
     * Android calls createFromParcel when unpacking an Intent or Bundle extra of this type, and
     * newArray when unpacking an array of it.
     */
    public static final Creator<PurchaseParams> CREATOR = new Creator<PurchaseParams>() {
        @Override
        public PurchaseParams createFromParcel(Parcel in) {
            return new PurchaseParams(in);
        }

        @Override
        public PurchaseParams[] newArray(int size) {
            return new PurchaseParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; the flags argument is
     * not consulted because every value is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(playerId);
        dest.writeString(playerName);
        dest.writeString(playerLevel);
        dest.writeString(playerPower);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(cpOrder);
        dest.writeString(cpExtension);
        dest.writeString(unionId);
        dest.writeString(unionName);
        dest.writeString(extras);
    }

    @Override
    public String toString() {
        // Labels each value with an m-prefixed name that differs from the field name, for example
        // amount appears as mAmount, which matters when searching logs.
        return "PurchaseParams{" +
                "mAmount='" + amount + '\'' +
                ", mProductId='" + productId + '\'' +
                ", mProductName='" + productName + '\'' +
                ", mProductDesc='" + productDesc + '\'' +
                ", mPlayerId='" + playerId + '\'' +
                ", mPlayerName='" + playerName + '\'' +
                ", mPlayerLevel='" + playerLevel + '\'' +
                ", mPlayerPower='" + playerPower + '\'' +
                ", mServerId='" + serverId + '\'' +
                ", mServerName='" + serverName + '\'' +
                ", mCpOrder='" + cpOrder + '\'' +
                ", mCpExtension='" + cpExtension + '\'' +
                ", mUnionId='" + unionId + '\'' +
                ", mUnionName='" + unionName + '\'' +
                ", mExtras='" + extras + '\'' +
                '}';
    }
}

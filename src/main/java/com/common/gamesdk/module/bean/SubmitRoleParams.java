/*
 * Carries a game role's profile (ids, names, level, power, server, guild, VIP level, balance,
 * creation time, title, timestamp and an extra field) as a Parcelable. The parcel layout follows
 * writeToParcel, not the declaration order: the strings, the float and the long go first, and
 * extra, rolePower and roleUnionId go last. The Parcel constructor reads the same fourteen values
 * in that same order, so any change must be made on both sides at the same position.
 */
package com.common.gamesdk.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 角色数据Bean
 */
public class SubmitRoleParams implements Parcelable {
    /**
     * Every string field defaults to empty, so an instance built without setters parcels empty
     * strings rather than nulls.
     */
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Declared among the first fields but written near the end of the parcel, after extra; its
     * declared position plays no part in the layout.
     */
    private String rolePower = "";// 战力
    private String serverId = "";// 区服ID
    private String serverName = "";// 区服名
    private String roleUnionId = "";// 公会ID
    private String partyName = "";// 公会名称
    private String vipLevel = "";// VIP等级
    /**
     * Held as a float and parceled with writeFloat, which keeps about seven significant digits;
     * for example 123456.78 is stored as 123456.78125.
     */
    private float balance = 0;       //金额
    private String roleCreateTime = "";// 角色创建时间
    private String roleTitle = "";   //角色称号
    /**
     * Parceled with writeLong; left at zero unless setTimestamp is called, since nothing here
     * fills it in.
     */
    private long timestamp = 0L;


    //以下是扩展字段
    private String extra = "";

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getVipLevel() {
        return vipLevel;
    }

    public final void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public final float getBalance() {
        return balance;
    }

    public final void setBalance(float balance) {
        this.balance = balance;
    }

    public final String getRoleCreateTime() {
        return roleCreateTime;
    }

    public final void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public final String getRoleTitle() {
        return roleTitle;
    }

    public final void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getRoleId() {
        return roleId;
    }

    public final void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public final String getRoleName() {
        return roleName;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getRoleLevel() {
        return roleLevel;
    }

    public final void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public final String getRolePower() {
        return rolePower;
    }

    public final void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public final String getRoleUnionId() {
        return roleUnionId;
    }

    public final void setRoleUnionId(String roleUnionId) {
        this.roleUnionId = roleUnionId;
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

    public final String getPartyName() {
        return partyName;
    }

    public final void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    //-------------------------------------序列化相关-------------------------------
    public SubmitRoleParams() {
    }

    /**
     * Rebuilds an instance by reading back in writeToParcel's order; the float and long reads must
     * stay at positions eight and eleven, or every later value is read from the wrong bytes.
     */
    protected SubmitRoleParams(Parcel in) {
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        partyName = in.readString();
        vipLevel = in.readString();
        balance = in.readFloat();
        roleCreateTime = in.readString();
        roleTitle = in.readString();
        timestamp = in.readLong();
        // extra, rolePower and roleUnionId are read last because they are written last. New fields
        // must keep the same position on both sides.
        extra = in.readString();
        rolePower = in.readString();
        roleUnionId = in.readString();
    }

    /**
     * Android uses createFromParcel to unpack a single instance from an Intent or Bundle and
     * newArray for arrays of this type.
     */
    public static final Creator<SubmitRoleParams> CREATOR = new Creator<SubmitRoleParams>() {
        @Override
        public SubmitRoleParams createFromParcel(Parcel in) {
            return new SubmitRoleParams(in);
        }

        @Override
        public SubmitRoleParams[] newArray(int size) {
            return new SubmitRoleParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values, twelve strings, one float and one long; the flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(partyName);
        dest.writeString(vipLevel);
        dest.writeFloat(balance);
        dest.writeString(roleCreateTime);
        dest.writeString(roleTitle);
        dest.writeLong(timestamp);
        dest.writeString(extra);
        dest.writeString(rolePower);
        dest.writeString(roleUnionId);
    }
}

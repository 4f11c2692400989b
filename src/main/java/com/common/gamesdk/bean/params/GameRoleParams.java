/*
 * Holds the role data the game fills in with setters before a role report. Every text field starts
 * as "" and every number starts at zero, so a report built before all setters have run has no
 * nulls in it. A setter that is handed null still stores that null.
 */
package com.common.gamesdk.bean.params;

/**
 * What the game passes to submitRoleData. BaseSdkAPI turns it into a map keyed by these field
 * names: dataType stays an Integer (1 to 7), roleCreateTime a Long, roleBalance a Float, the rest
 * text ("" when unset).
 */
public class GameRoleParams {
    /**
     * If setDataType is never called this stays 0, which is outside the 1 to 7 range the class
     * comment gives.
     */
    private int dataType;// 上报类型
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String rolePower = "";
    private String serverId = "";// 区服ID
    private String serverName = "";// 区服名
    /**
     * Both times are kept as plain longs, so the unit is whatever the game passes in.
     */
    private long roleCreateTime;// 角色创建时间
    private long roleUpLevelTime;// 角色升级时间
    private String roleVipLevel = "";// VIP等级
    private String roleUnionName = "";// 公会名称
    /**
     * A float holds about 7 significant digits, so a balance such as 12345678.9 loses its last
     * digits.
     */
    private float roleBalance;// 余额

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }
}

/*
 * Holds the order data the game fills in with setters before a payment. All text fields start as
 * "" instead of null, and amount starts at 0. Any setter that is handed null stores that null and
 * overwrites the empty default. The object does no checking of its own, so whether a field is
 * required is decided wherever these values are read.
 */
package com.common.gamesdk.bean.params;

/**
 * What the game passes to pay. BaseSdkAPI turns it into a map keyed by these field names, which
 * the project and the channels read: amount stays an Integer (in cents), the rest are text. Unset
 * text fields stay "", so a missing required one is refused with 512.
 */
public class PayParams {
    private String productId = "";// 商品ID
    private String productName = "";// 商品名
    private String productDesc = "";// 商品描述
    /**
     * Whole cents as an int: 6.00 is set as 600. The largest value it can hold is 2147483647
     * cents.
     */
    private int amount;// 金额（分）
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String rolePower = "";
    private String serverId = "";// 区服ID
    private String serverName = "";// 区服名
    /**
     * The object only stores this value as given, with no check that it is a well-formed address.
     */
    private String notifyUrl = "";// 支付回调地址
    private String extension = "";// 透传参数
    /**
     * The game's own order number, held beside the product and role data in the same object.
     */
    private String cpOrder = "";// CP订单号
    private String roleVipLevel = "";// VIP等级

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
}

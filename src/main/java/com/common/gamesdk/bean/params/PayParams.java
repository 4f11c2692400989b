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
    private int amount;// 金额（分）
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String rolePower = "";
    private String serverId = "";// 区服ID
    private String serverName = "";// 区服名
    private String notifyUrl = "";// 支付回调地址
    private String extension = "";// 透传参数
    private String cpOrder = "";// CP订单号
    private String roleVipLevel = "";// VIP等级

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
}

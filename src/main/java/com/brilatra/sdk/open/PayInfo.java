/*
 * Serializable payment description the game fills. It holds the order id, the total price in fen,
 * quantities, product, server and role details, an extension string and a notify URL. buyNum,
 * coinNum, roleLevel and vip have setters but no getters in this class.
 */
package com.brilatra.sdk.open;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PayInfo implements Serializable {
    /**
     * Null until setOrderID; this class never generates an id.
     */
    private String orderID;         // 商户订单号
    /**
     * This is the total, not a unit price: 3 items at 600 fen each are stored as 1800.
     */
    private int price;              // 总价(分)
    /**
     * Independent of price; nothing here derives one from the other.
     */
    private int buyNum;             // 购买商品的数量
    /**
     * Defaults to 0 when setCoinNum is not called.
     */
    private int coinNum;            // 玩家余额
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A String here, while UserExtraData.setServerID takes an int.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraData stores roleLevel as a String, so values need converting
     * between the two.
     */
    private int roleLevel;
    private String vip;
    private String extension;       // 额外信息
    private String payNotifyUrl;    // 支付结果通知地址

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}

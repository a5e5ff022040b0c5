package com.brilatra.sdk.account;

import android.text.TextUtils;

import java.util.List;

/**
 * 支付信息。
 */
public class PayOrder {
    private String orderId;
    private String roleId;
    private String payerId; // 支付者
    private String remark;
    private String extra;
    private String notifyUrl; // 通知地址
    private String payTitle; // 支付标题
    private double price; // 价格，单位是元
    private String account; // 支付账号,可用于提示
    private boolean hideAccount = false; // 是否需要隐藏账户字符串
    private String currency; // 货币名
    private boolean paid = false;
    private String accountType;
    private String productName;
    private String productDesc;
    private List<ForbiddenZone> forbiddenZones;
    private long timestamp;
    private boolean valid = true;
    private boolean enabled;

    public boolean isValid() {
        if (valid) {
            return true;
        } else {
            return !TextUtils.isEmpty(this.account);
        }
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getAccountType() {
        return accountType == null ? "mobile" : accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<ForbiddenZone> getForbiddenZones() {
        return forbiddenZones;
    }

    public void setForbiddenZones(List<ForbiddenZone> forbiddenZones) {
        this.forbiddenZones = forbiddenZones;
    }

    public String getDisplayAccount() {
        return hideAccount ? "********" : account;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceInCents() {
        return price * 100;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isAccountMasked() {
        return TextUtils.isEmpty(account) ? false : hideAccount;
    }

    public void setHideAccount(boolean hideAccount) {
        this.hideAccount = hideAccount;
    }

    public boolean isTrusteeship() {
        return "trusteeship".equals(getAccountType());
    }

    public String getBestId() {
        if (!TextUtils.isEmpty(payerId)) {
            return payerId;
        } else {
            if (!TextUtils.isEmpty(extra)) {
                return extra;
            } else {
                if (!TextUtils.isEmpty(orderId)) {
                    return orderId;
                }
            }
        }
        return null;
    }

    public String getDisplayId() {
        if (isTrusteeship()) { //托管情况下使用orderid
            return getOrderId();
        } else {
            return getBestId();
        }
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PayOrder payOrder = (PayOrder) o;

        if (hideAccount != payOrder.hideAccount) return false;
        if (Double.compare(payOrder.price, price) != 0) return false;
        if (paid != payOrder.paid) return false;
        if (timestamp != payOrder.timestamp) return false;
        if (orderId != null ? !orderId.equals(payOrder.orderId) : payOrder.orderId != null)
            return false;
        if (roleId != null ? !roleId.equals(payOrder.roleId) : payOrder.roleId != null)
            return false;
        if (payTitle != null ? !payTitle.equals(payOrder.payTitle) : payOrder.payTitle != null)
            return false;
        if (payerId != null ? !payerId.equals(payOrder.payerId) : payOrder.payerId != null)
            return false;
        if (account != null ? !account.equals(payOrder.account) : payOrder.account != null)
            return false;
        if (remark != null ? !remark.equals(payOrder.remark) : payOrder.remark != null)
            return false;
        if (extra != null ? !extra.equals(payOrder.extra) : payOrder.extra != null) return false;
        if (notifyUrl != null ? !notifyUrl.equals(payOrder.notifyUrl) : payOrder.notifyUrl != null)
            return false;
        if (accountType != null ? !accountType.equals(payOrder.accountType) : payOrder.accountType != null)
            return false;
        if (productName != null ? !productName.equals(payOrder.productName) : payOrder.productName != null)
            return false;
        if (productDesc != null ? !productDesc.equals(payOrder.productDesc) : payOrder.productDesc != null)
            return false;
        return !(currency != null ? !currency.equals(payOrder.currency) : payOrder.currency != null);

    }

    @Override
    public int hashCode() {
        int result = orderId != null ? orderId.hashCode() : 0;
        result = 31 * result + (roleId != null ? roleId.hashCode() : 0);
        result = 31 * result + (payTitle != null ? payTitle.hashCode() : 0);
        result = 31 * result + (payerId != null ? payerId.hashCode() : 0);
        result = 31 * result + (account != null ? account.hashCode() : 0);
        result = 31 * result + (hideAccount ? 1 : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        result = 31 * result + (notifyUrl != null ? notifyUrl.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        result = 31 * result + (paid ? 1 : 0);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (productDesc != null ? productDesc.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }
}

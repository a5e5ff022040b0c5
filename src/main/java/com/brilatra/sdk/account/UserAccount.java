package com.brilatra.sdk.account;

import android.text.TextUtils;

import java.util.List;

/**
 * 登录的用户账号。
 */
public class UserAccount {
    private String userId;
    private String token;
    private String accountName; // 登录账号
    private String nickname;
    private String phone;
    private String logo; // 头像地址
    private String platformId;
    private double blackBean; // 黑豆余额
    private String password; // 登录密码
    /**
     * True means the password field holds a hash. getDisplayPassword then masks it.
     */
    private boolean passwordMd5 = false; // 密码是否已经md5
    private String serverName; // 最近登录的区服名
    private boolean paid = false;
    private String accountType;
    private String realName;
    private String idCard;
    private List<ForbiddenZone> forbiddenZones;
    private long timestamp;
    /**
     * Defaults to true, so hasPassword() looks at the stored password only after
     * setHasPassword(false).
     */
    private boolean hasPassword = true;
    private boolean newVoucher;

    /**
     * Always true unless cleared with setHasPassword(false). After that it is true only while a
     * non-empty password is stored.
     */
    public boolean hasPassword() {
        if (hasPassword) {
            return true;
        } else {
            return !TextUtils.isEmpty(this.password);
        }
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * A null type reads as "mobile", so untyped accounts count as mobile logins in isTrusteeship
     * and AccountHistoryStore.
     */
    public String getAccountType() {
        return accountType == null ? "mobile" : accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<ForbiddenZone> getForbiddenZones() {
        return forbiddenZones;
    }

    public void setForbiddenZones(List<ForbiddenZone> forbiddenZones) {
        this.forbiddenZones = forbiddenZones;
    }

    /**
     * A hashed password shows as eight asterisks. A plain one is returned as it is, possibly null.
     */
    public String getDisplayPassword() {
        return passwordMd5 ? "********" : password;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getBlackBean() {
        return blackBean;
    }

    /**
     * This is the balance times 100, kept as a double with no rounding. For example, 12.5 gives
     * 1250.0.
     */
    public double getPriceInCents() {
        return blackBean * 100;
    }

    public void setBlackBean(double blackBean) {
        this.blackBean = blackBean;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Always false while the password is null or empty, whatever the flag says.
     */
    public boolean isPasswordMd5() {
        return TextUtils.isEmpty(password) ? false : passwordMd5;
    }

    public void setPasswordMd5(boolean passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    public boolean isTrusteeship() {
        return "trusteeship".equals(getAccountType());
    }

    /**
     * Falls back from account name to phone to user id, skipping empty strings. Returns null only
     * when all three are empty.
     */
    public String getAccountName() {
        if (!TextUtils.isEmpty(accountName)) {
            return accountName;
        } else {
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            } else {
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            }
        }
        return null;
    }

    /**
     * Trusteeship accounts show the user id even if an account name or phone is set.
     */
    public String getDisplayId() {
        if (isTrusteeship()) { //托管情况下使用userid
            return getUserId();
        } else {
            return getAccountName();
        }
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setNewVoucher(boolean newVoucher) {
        this.newVoucher = newVoucher;
    }

    public boolean isNewVoucher() {
        return newVoucher;
    }

    /**
     * Compares the raw fields, so a null accountType is not equal to "mobile". forbiddenZones,
     * hasPassword and newVoucher are left out. hashCode uses exactly the same field set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserAccount account = (UserAccount) o;

        if (passwordMd5 != account.passwordMd5) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches the doubleToLongBits hashing below.
        if (Double.compare(account.blackBean, blackBean) != 0) return false;
        if (paid != account.paid) return false;
        if (timestamp != account.timestamp) return false;
        if (userId != null ? !userId.equals(account.userId) : account.userId != null)
            return false;
        if (token != null ? !token.equals(account.token) : account.token != null)
            return false;
        if (platformId != null ? !platformId.equals(account.platformId) : account.platformId != null)
            return false;
        if (accountName != null ? !accountName.equals(account.accountName) : account.accountName != null)
            return false;
        if (password != null ? !password.equals(account.password) : account.password != null)
            return false;
        if (nickname != null ? !nickname.equals(account.nickname) : account.nickname != null)
            return false;
        if (phone != null ? !phone.equals(account.phone) : account.phone != null) return false;
        if (logo != null ? !logo.equals(account.logo) : account.logo != null)
            return false;
        if (accountType != null ? !accountType.equals(account.accountType) : account.accountType != null)
            return false;
        if (realName != null ? !realName.equals(account.realName) : account.realName != null)
            return false;
        if (idCard != null ? !idCard.equals(account.idCard) : account.idCard != null)
            return false;
        return !(serverName != null ? !serverName.equals(account.serverName) : account.serverName != null);

    }

    /**
     * A field added to equals must also be added here, or two equal accounts could hash
     * differently.
     */
    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (platformId != null ? platformId.hashCode() : 0);
        result = 31 * result + (accountName != null ? accountName.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (passwordMd5 ? 1 : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(blackBean);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        result = 31 * result + (paid ? 1 : 0);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (realName != null ? realName.hashCode() : 0);
        result = 31 * result + (idCard != null ? idCard.hashCode() : 0);
        result = 31 * result + (serverName != null ? serverName.hashCode() : 0);
        return result;
    }
}

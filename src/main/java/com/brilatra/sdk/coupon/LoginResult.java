package com.brilatra.sdk.coupon;

import com.brilatra.sdk.account.ForbiddenZone;

import java.util.List;

/**
 * 登录接口返回的信息
 */
public class LoginResult {

    private int state;
    private String phone; // 绑定的手机号
    private String token;
    private String userId;
    private String platformId;
    /**
     * Defaults to true, so a response without this field is treated as an account that already has
     * a password.
     */
    private boolean hasPassword = true; // 是否设置过密码
    private boolean newVoucher; // 是否有新代金券
    /**
     * Null if never set. Callers must check before iterating.
     */
    private List<ForbiddenZone> forbiddenZones; // 禁止进入的区服

    public void setState(int state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isNewVoucher() {
        return newVoucher;
    }

    public void setNewVoucher(boolean newVoucher) {
        this.newVoucher = newVoucher;
    }

    public List<ForbiddenZone> getForbiddenZones() {
        return forbiddenZones;
    }

    public void setForbiddenZones(List<ForbiddenZone> forbiddenZones) {
        this.forbiddenZones = forbiddenZones;
    }
}

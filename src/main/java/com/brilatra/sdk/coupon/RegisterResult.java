package com.brilatra.sdk.coupon;

/**
 * Result of registration: the same identity fields that login returns, without the voucher,
 * password or zone flags.
 */
public class RegisterResult {

    private String userId;
    private String token;
    private String phone;
    private int state;

    private String platformId;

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

    public void setState(int state) {
        this.state = state;
    }


    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}

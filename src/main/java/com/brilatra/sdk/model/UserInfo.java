package com.brilatra.sdk.model;

/**
 * 绑定手机参数: userName=手机号, phone=短信验证码, token=新手机号(更换时)
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String phone;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}

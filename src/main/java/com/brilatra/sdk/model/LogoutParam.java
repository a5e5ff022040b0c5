package com.brilatra.sdk.model;

/**
 * 注销参数: userId=用户id
 */
public class LogoutParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

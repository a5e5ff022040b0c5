package com.brilatra.sdk.model;

/**
 * 领取礼包参数: appKey=礼包id, appSecret=用户id
 */
public class AppCredentials {
    private String appKey;
    private String appSecret;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}

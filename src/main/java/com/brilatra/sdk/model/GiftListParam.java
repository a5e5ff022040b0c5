package com.brilatra.sdk.model;

/**
 * 礼包列表参数
 */
public class GiftListParam {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

package com.brilatra.sdk.model;

/**
 * 领取礼包参数
 */
public class GiftKeyParam {
    private String giftId;
    private String userId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

package com.brilatra.sdk.model;

/**
 * 充值记录参数: 用户id, 订单状态
 */
public class OrderListParam {
    private String userId;
    /**
     * Order status filter. It stays 0 unless set.
     */
    private int state;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

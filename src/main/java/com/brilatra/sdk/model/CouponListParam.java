package com.brilatra.sdk.model;

/**
 * 优惠券列表参数: 用户id, 状态(0可用,1过期)
 */
public class CouponListParam {
    private String userId;
    /**
     * 0 lists usable coupons and 1 lists expired ones. The int default 0 means usable.
     */
    private int status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Order-creation parameters that pair an open.PayInfo with a PayType channel, an int payType and
 * an orderTitle string.
 */
package com.brilatra.sdk.model;

import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.pay.PayType;

/**
 * 下单参数
 */
public class PayRequest {
    private PayInfo payInfo;
    private PayType payChannel;
    /**
     * Stays 0, the in-platform recharge case, when setPayType is never called.
     */
    private int payType; // 0: 平台内充值
    /**
     * This class declares only a getter for orderTitle, so here it starts null.
     */
    private String orderTitle; // 优惠券id

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public PayType getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayType payChannel) {
        this.payChannel = payChannel;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderTitle() {
        return orderTitle;
    }
}

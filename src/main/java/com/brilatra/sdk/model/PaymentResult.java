package com.brilatra.sdk.model;

/**
 * 活动条件参数: orderId=用户id, tradeNo=活动id, channel=任务id
 */
public class PaymentResult {
    private String orderId;
    private String tradeNo;
    private String channel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}

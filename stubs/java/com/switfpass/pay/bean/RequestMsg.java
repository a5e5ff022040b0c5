/*
 * Stand-in for the SwiftPass SDK's com.switfpass.pay.bean.RequestMsg (not available here): the order the pay
 * presenter builds from the server's payChannelData and hands to PayPlugin.unifiedH5Pay; WeifutongPay logs it.
 */
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public String toString() {
        return "RequestMsg{tokenId=" + tokenId + ", tradeType=" + tradeType + "}";
    }
}

/*
 * Maps a PayType to a new channel instance on each call.
 */
package com.brilatra.sdk.pay;

public class PayChannelFactory {
    /**
     * Returns null for TYPE_HANDWORK_REMITTANCE, which no case handles, so callers must check the
     * result. A null type throws NullPointerException from the switch.
     */
    public static PayChannel createChannel(PayType type){
        PayChannel payChannel = null;
        switch (type){
            case TYPE_ZFB:
                payChannel = new AlipayPay();
                break;
            case TYPE_WEIFUTONG_WEIXIN:
                payChannel = new WeifutongPay();
                break;
            case TYPE_BLACK_BEAN:
                payChannel = new BlackBeanPay();
                break;
            default:
        }

        return payChannel;
    }
}

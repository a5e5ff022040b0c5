/*
 * Lists the payment methods that the channel factory switches on.
 */
package com.brilatra.sdk.pay;

public enum PayType {
    TYPE_WEIFUTONG_WEIXIN,
    TYPE_ZFB,
    TYPE_HANDWORK_REMITTANCE,  //手工汇款
    TYPE_BLACK_BEAN
}

/*
 * Payment carrier that SFOnlineHelper fills and Charger serializes. isCharge stays at its default
 * false unless a caller sets it.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 游戏发起的一次支付
 */
public class PayInfo {
    public boolean isCharge;
    public int unitPrice;       // 单价（分）
    public String itemName;
    public int defaultCount;
    public String callBackInfo;
    public String callBackUrl;
    public SFOnlinePayResultListener payCallback;
}

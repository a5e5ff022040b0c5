package com.belsanex.cn.ganga.base;

/**
 * Order handed to DoAfter.afterSuccess; carries only the order id.
 */
public class SFOrder {
    public String orderId;
}

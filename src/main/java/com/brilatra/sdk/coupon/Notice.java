/*
 * Single-field result holder whose content starts null until set.
 */
package com.brilatra.sdk.coupon;

/**
 * 领取礼包的结果
 */
public class Notice {

    private String content; // 礼包码

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds a discount ratio whose default of 10 means no discount; it has a setter only.
 */
package com.brilatra.sdk.coupon;

public class Discount {

    private double discountRatio = 10; // 折扣, 10为不打折

    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }
}

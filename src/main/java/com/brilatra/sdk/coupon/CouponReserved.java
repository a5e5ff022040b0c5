/*
 * Declares an empty class with no fields or methods.
 */
package com.brilatra.sdk.coupon;

public class CouponReserved {
}

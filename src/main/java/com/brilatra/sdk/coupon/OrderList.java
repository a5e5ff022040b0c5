/*
 * Carries a page of order records with a total count, and turns each order's raw integer fields
 * into display strings. Money fields are in hundredths and are divided by 100 before formatting.
 * The finish time is in epoch milliseconds.
 */
package com.brilatra.sdk.coupon;

import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DateUtils;

import java.util.Date;
import java.util.List;

public class OrderList {

    private int count;
    private List<OrderItem> orders;

    public void setCount(int c) {
        count = c;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    public static class OrderItem {
        private String tradeNo;
        private String title;
        private int amount;
        private int paidAmount;
        private long finishTime;
        private String type;
        private int faceValue;
        private int discount = 0; //仅在1到9之间时显示折扣

        public String getCompletionText() {
            // A finish time of zero or below shows the no-time label instead of a formatted date.
            return finishTime <= 0 ? "完成时间: 无" : ("完成时间: " + DateUtils.format(new Date(finishTime), DateUtils.dateTimeFormat));
        }

        public String getAmountText() {
            return AppUtils.formatDecimal(amount/100.0);
        }

        public String getPaidText() {
            // The discount is appended only when it is 1 to 9. A paidAmount of 800 with discount 8
            // gives formatDecimal(8.0)+"元(8折)", while a discount of 0 or 10 gives only the amount.
            String paidStr = discount<=0||discount>=10? AppUtils.formatDecimal(paidAmount/100.0)+"元": AppUtils.formatDecimal(paidAmount/100.0)+"元" + "(" + discount+"折)" ;
            return paidStr;
        }

        public String getFaceValueText() {
            String faceValueStr = "无";
            // The type match ignores case. Any other type, including null, returns "无".
            if ("VOUCHER".equalsIgnoreCase(type)) {
                faceValueStr = AppUtils.formatDecimal(faceValue/100.0)+"元(代金券)";
            } else if ("DISCOUNT".equalsIgnoreCase(type)) {
                // Compares integer and real division to test whether faceValue is a multiple of
                // 10: 850 gives "85%(折扣券)" and 855 gives "85.5%(折扣券)", so whole values carry no
                // trailing ".0".
                faceValueStr = (faceValue/10.0 == faceValue/10) ? (String.valueOf(faceValue/10)+"%(折扣券)") : (String.valueOf(faceValue/10.0)+"%(折扣券)") ;
            }
            return faceValueStr;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public void setFaceValue(int faceValue) {
            this.faceValue = faceValue;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setPaidAmount(int paidAmount) {
            this.paidAmount = paidAmount;
        }
    }
}

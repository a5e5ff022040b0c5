package com.brilatra.sdk.coupon;

import android.text.TextUtils;

import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Coupon list response: total plus the coupon entries. Entries are left null until setCoupons is
 * called.
 */
public class CouponList {

    private int total;
    private List<Coupon> coupons;

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Money fields are in fen (1/100 yuan). The default type "VOUCHER" applies when no type is
     * ever set.
     */
    public static class Coupon {
        private String id;
        private String couponCode;
        private int faceValue; // 代金券: 分; 折扣券: 850 即 8.5折
        private long startDate;
        private long endDate;
        private String accessChannel;
        private int useCondition; // 满多少分可用
        private String formatLimitGame;
        private long accessDate;
        private String type = "VOUCHER"; // VOUCHER 或 DISCOUNT
        private boolean validAtServer;
        private boolean selected;

        /**
         * DISCOUNT example: 850 gives "8.5" and 800 gives "8". Any other type is a voucher amount
         * in yuan, so 1050 fen is formatted from 10.5.
         */
        public String describeFaceValue() {
            if ("DISCOUNT".equals(type)) {
                return faceValue % 100 == 0 ? String.valueOf(faceValue / 100) : String.valueOf(faceValue / 100.0);
            }
            return AppUtils.formatDecimal(faceValue / 100.0);
        }

        public String describeValidPeriod() {
            // Start and end dates are epoch milliseconds, both printed with DateUtils.dateFormat.
            return DateUtils.format(new Date(startDate), DateUtils.dateFormat) + " 至 " + DateUtils.format(new Date(endDate), DateUtils.dateFormat);
        }

        public String describeUseCondition() {
            // A value of zero or below means no threshold. Example: 5000 gives "满50元可用".
            return useCondition <= 0 ? "无使用门槛" : "满" + AppUtils.formatDecimal(useCondition / 100.0) + "元可用";
        }

        /**
         * The price must be in the same unit as useCondition (fen), because the two are compared
         * directly. A threshold of zero or below accepts any price.
         */
        public boolean isUsableWith(double price) {
            return useCondition <= 0 || price >= useCondition;
        }

        public void parseLimitGame(String limitGame) {
            // A null or empty value means all games. Example: "A,B" becomes "A、B".
            formatLimitGame = TextUtils.isEmpty(limitGame) ? "适用范围: 全部游戏" : "适用范围: " + limitGame.replace(",", "、");
        }

        public String getFormatLimitGame() {
            return formatLimitGame;
        }

        public boolean isVoucherOrDiscount() {
            // Any other type, including null, returns false.
            return "VOUCHER".equals(type) || "DISCOUNT".equals(type);
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public int getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(int faceValue) {
            this.faceValue = faceValue;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getAccessChannel() {
            return accessChannel;
        }

        public void setAccessChannel(String accessChannel) {
            this.accessChannel = accessChannel;
        }

        public void setUseCondition(int useCondition) {
            this.useCondition = useCondition;
        }

        public long getAccessDate() {
            return accessDate;
        }

        public void setAccessDate(long accessDate) {
            this.accessDate = accessDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isValidAtServer() {
            return validAtServer;
        }

        public void setValidAtServer(boolean validAtServer) {
            this.validAtServer = validAtServer;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

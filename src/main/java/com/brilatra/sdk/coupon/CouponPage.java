package com.brilatra.sdk.coupon;

import java.util.List;

/**
 * 充值分享活动列表
 */
public class CouponPage {

    private int count;
    private List<CouponItem> items;

    public void setCount(int count) {
        this.count = count;
    }

    public List<CouponItem> getItems() {
        return items;
    }

    public void setItems(List<CouponItem> items) {
        this.items = items;
    }

    public static class CouponItem {
        private String type; // 活动id
        private String title; // 活动H5链接
        private int sortOrder; // 活动类型
        private int status = -1; // 奖励类型
        private String couponId; // 活动概要
        private String description; // 活动详情
        private long startTime;
        private long endTime;
        private List<Rule> rules; // 活动banner

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public List<Rule> getRules() {
            return rules;
        }

        public void setRules(List<Rule> rules) {
            this.rules = rules;
        }

        public static class Rule {
            private int index; // 排序
            private String url; // 图片地址

            public boolean isHttpUrl() {
                return url != null && url.startsWith("http");
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

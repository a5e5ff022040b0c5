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
        private String id; // 活动id
        private String link; // 活动H5链接
        private int activityType; // 活动类型
        private int awardType = -1; // 奖励类型
        private String summary; // 活动概要
        private String detail; // 活动详情
        private long startTime;
        private long endTime;
        private List<Rule> rules; // 活动banner

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public int getAwardType() {
            return awardType;
        }

        public void setAwardType(int awardType) {
            this.awardType = awardType;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDetail(String detail) {
            this.detail = detail;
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

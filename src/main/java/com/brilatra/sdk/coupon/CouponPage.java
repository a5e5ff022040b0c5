package com.brilatra.sdk.coupon;

import java.util.List;

/**
 * 充值分享活动列表
 */
public class CouponPage {

    private int count;
    private List<ShareActivity> items;

    public void setCount(int count) {
        this.count = count;
    }

    public List<ShareActivity> getItems() {
        return items;
    }

    public void setItems(List<ShareActivity> items) {
        this.items = items;
    }

    /**
     * Defaults when a field is never set: awardType -1, other ints 0, references null.
     */
    public static class ShareActivity {
        private String id; // 活动id
        private String link; // 活动H5链接
        private int activityType; // 活动类型
        /**
         * A value of -1 tells "never set" apart from a real type 0.
         */
        private int awardType = -1; // 奖励类型
        private String summary; // 活动概要
        private String detail; // 活动详情
        private long startTime;
        private long endTime;
        private List<Banner> banners; // 活动banner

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

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        public static class Banner {
            private int sort; // 排序
            private String image; // 图片地址

            public boolean isHttpUrl() {
                // Null returns false. The prefix test also matches "https".
                return image != null && image.startsWith("http");
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}

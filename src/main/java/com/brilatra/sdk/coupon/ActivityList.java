package com.brilatra.sdk.coupon;

import com.brilatra.sdk.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 礼包列表
 */
public class ActivityList {

    private int count;
    private List<Activity2> activities;

    public void setCount(int count) {
        this.count = count;
    }

    public List<Activity2> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity2> activities) {
        this.activities = activities;
    }

    public static class Activity2 implements Comparable<Activity2> {
        private String name; // 礼包id
        private String description; // 礼包名称
        private String linkUrl; // 礼包内容
        private int sortOrder; // 1可领取, 2已领取(有礼包码), 3已领完
        private String imageUrl; // 礼包码
        private int state; // 1: 独家礼包
        private long startTime;
        private long endTime;
        private int claimed; // 剩余数量
        private int total; // 总数量

        public boolean isActive() {
            return state == 1;
        }

        public String formatValidPeriod() {
            return DateUtils.format2(new Date(endTime), DateUtils.dateFormat);
        }

        public double getClaimRate() {
            return total > 0 ? claimed * 100.0 / total : 0;
        }

        @Override
        public int compareTo(Activity2 another) {
            return sortOrder - another.sortOrder;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setClaimed(int claimed) {
            this.claimed = claimed;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}

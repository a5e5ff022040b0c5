package com.brilatra.sdk.coupon;

import com.brilatra.sdk.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 礼包列表
 */
public class GiftList {

    private int count;
    private List<Gift> gifts;

    public void setCount(int count) {
        this.count = count;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    /**
     * Natural order sorts by status ascending: claimable (1), then claimed (2), then exhausted
     * (3).
     */
    public static class Gift implements Comparable<Gift> {
        private String packageId; // 礼包id
        private String packageName; // 礼包名称
        private String description; // 礼包内容
        private int status; // 1可领取, 2已领取(有礼包码), 3已领完
        private String cdkey; // 礼包码
        private int sole; // 1: 独家礼包
        private long startTime;
        private long endTime;
        private int remainNum; // 剩余数量
        private int maxNum; // 总数量

        public boolean isSole() {
            return sole == 1;
        }

        public String formatValidPeriod() {
            // Only the end time is shown, formatted as a date from epoch milliseconds.
            return DateUtils.format(new Date(endTime), DateUtils.dateFormat);
        }

        public double getRemainRate() {
            // Percentage from 0 to 100. Example: 30 remaining of 120 gives 25.0. A maxNum of zero
            // or less gives 0 rather than dividing by zero.
            return maxNum > 0 ? remainNum * 100.0 / maxNum : 0;
        }

        @Override
        public int compareTo(Gift another) {
            // Subtraction is safe for the small status codes used here. Very far-apart ints could
            // overflow.
            return status - another.status;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCdkey() {
            return cdkey;
        }

        public void setCdkey(String cdkey) {
            this.cdkey = cdkey;
        }

        public void setSole(int sole) {
            this.sole = sole;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }
    }
}

/*
 * Holds the notices sent by the server and picks which ones to pop up. A notice with an open count
 * of zero always qualifies. Any other notice qualifies only while the account history store
 * reports it as not yet shown. Notice is Serializable and exposes its id, info, title and open
 * count through getters and setters.
 */
package com.brilatra.sdk.coupon;

import com.brilatra.sdk.config.AccountHistoryStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeList {

    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    /**
     * Returns null, not an empty list, when notices is null or empty. Otherwise it returns a new
     * list in the original order, which may be empty. It only reads the shown state and never
     * records a notice as shown.
     */
    public List<Notice> getActiveNotices() {
        List<Notice> list = null;
        if (notices != null && notices.size() > 0) {
            list = new ArrayList<>();
            //总是打开的公告和未打开过的公告都加入
            for (Notice n : notices) {
                if (n.isAlwayOpen()) {
                    list.add(n);
                } else {
                    boolean opend = AccountHistoryStore.getInstance().isNoticePopupShown(n.getNoticeId());
                    if (!opend) list.add(n);
                }
            }
        }
        return list;
    }

    public static class Notice implements Serializable {
        private String NoticeId;
        private String Info;
        private String noticeTitle;
        /**
         * Zero, the default, shows the notice every time. Any other value makes it eligible only
         * until it has been shown once.
         */
        private int OpenNum = 0; //0总是打开

        public boolean isAlwayOpen() {
            return OpenNum==0;
        }

        public String getNoticeId() {
            return NoticeId;
        }

        public void setNoticeId(String noticeId) {
            NoticeId = noticeId;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }

        public int getOpenNum() {
            return OpenNum;
        }

        public void setOpenNum(int openNum) {
            OpenNum = openNum;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        @Override
        public String toString() {
            return "Notice{" +
                    "NoticeId='" + NoticeId + '\'' +
                    ", Info='" + Info + '\'' +
                    ", OpenNum=" + OpenNum +
                    ", noticeTitle='" + noticeTitle + '\'' +
                    '}';
        }
    }
}

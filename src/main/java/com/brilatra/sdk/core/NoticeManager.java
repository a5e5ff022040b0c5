/*
 * Caches the active notices fetched from the server and decides whether the notice screen opens.
 * fetchNotices fills the static list on success and leaves it unchanged on error. showNotice then
 * either starts the notice activity on the currently tracked activity or, when there is nothing to
 * show, records the notice as closed.
 */
package com.brilatra.sdk.core;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.coupon.NoticeList;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ThreadUtil;

import java.util.List;

public class NoticeManager {

    private static List<NoticeList.Notice> notices;

    public static List<NoticeList.Notice> getNotices() {
        return notices;
    }

    public static void setNoticeClosed(boolean isClosed) {
        Logger.debug("公告关闭");
        AccountHistoryStore.getInstance().setNoticeClosed(isClosed);
    }

    /**
     * With a null or empty list, the notice is stored as closed and false is returned. Otherwise
     * the start is posted through ThreadUtil, so true is returned before the activity has opened.
     */
    public static boolean showNotice() {
        if (notices == null || notices.size() < 1) {
            setNoticeClosed(true);
            return false;
        } else {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    AtyNotice.start(ActivityTracker.getCurrentActivity());
                }
            });
        }
        return true;
    }

    public static void fetchNotices() {
        SdkApi.getInstance().fetchNotice(new ResponseHandler<NoticeList>() {
            @Override
            protected NoticeList parseResponse(String response) {
                return ResponseParser.parseNotice(response);
            }

            @Override
            protected void onSuccess(NoticeList noticeList) {
                Logger.debug("获取公告信息");
                notices = noticeList.getActiveNotices();
                Logger.debug("公告size:" + notices.size());
            }

            @Override
            protected void onError(ApiResult result) {
            }

            @Override
            protected void onFinished() {
                super.onFinished();
            }
        });
    }

}

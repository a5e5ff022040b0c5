/*
 * Holds a static flag that checkFlag sets when the loaded gift list contains an item with status
 * 1.
 */
package com.brilatra.sdk.core;

import com.brilatra.sdk.account.GiftPresenter;
import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.coupon.Notice;
import com.brilatra.sdk.contract.GiftCallbacks;

import java.util.List;

public class StatusChecker {

    private static boolean flagged = false;

    public static boolean isFlagged() {
        return flagged;
    }

    public static void setFlagged(boolean flagged) {
        StatusChecker.flagged = flagged;
    }

    /**
     * The flag only ever turns on here. An empty list, no status-1 item or an error leaves it as
     * it was, so only setFlagged(false) clears it. Example: statuses [0, 1, 1] set it at the
     * second item and stop the loop.
     */
    public static void checkFlag() {
        new GiftPresenter(new GiftCallbacks.GiftResultCallback() {
            @Override
            public void onList(List<GiftList.Gift> data) {
                if (data != null && data.size() > 0) {
                    for (GiftList.Gift item : data) {
                        if (item.getStatus() == 1) {
                            flagged = true;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onNotice(Notice notice) {

            }

            @Override
            public void onError(String message, Integer code) {
            }
        }).loadGifts();
    }
}

/*
 * Caches one share activity per user id from the server's activity list and answers whether it can
 * be offered to the current user. Every lookup keys on AccountManager's current user, so these
 * methods need a logged-in user. The enabled switch gates both loading and hasShareEvent.
 */
package com.brilatra.sdk.core;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.coupon.CouponPage;
import com.brilatra.sdk.config.AccountHistoryStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherCache {

    private static boolean enabled = false;
    /**
     * Entries are only added, never removed, so once a user's share activity is found it stays for
     * the life of the process.
     */
    private static Map<String, CouponPage.ShareActivity> shareEvents = new HashMap<>();

    public static void setEnabled(boolean enabled) {
        VoucherCache.enabled = enabled;
    }

    public static boolean hasShareEvent() {
        return isEnabled() && getShareEvent() != null;
    }

    public static boolean canUse() {
        // Also false once the stored history marks this user's voucher activity as clicked.
        return hasShareEvent() && !AccountHistoryStore.getInstance().isVoucherActivityClicked(AccountManager.getCurrentUser().getUserId());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static CouponPage.ShareActivity getShareEvent() {
        return shareEvents.get(AccountManager.getCurrentUser().getUserId());
    }

    public static boolean isNewVoucher() {
        return AccountManager.getCurrentUser().isNewVoucher();
    }

    /**
     * Does nothing, and never calls the callback, while disabled. On success, the first item with
     * activity type 0 and award type 0 is stored under the user who is current when the response
     * arrives. callback.onDone runs after success or error, whether or not an item matched.
     */
    public static void loadShareEvent(final Callback callback) {
        if (isEnabled()) {
            SdkApi.getInstance().listActivities(new ResponseHandler<CouponPage>() {
                @Override
                protected CouponPage parseResponse(String response) {
                    return ResponseParser.parseActivity(response);
                }

                @Override
                protected void onSuccess(CouponPage data) {
                    List<CouponPage.ShareActivity> items = data.getItems();
                    if (items != null && items.size() > 0) {
                        for (CouponPage.ShareActivity item : items) {
                            if (item.getActivityType() == 0 && item.getAwardType() == 0) {
                                shareEvents.put(AccountManager.getCurrentUser().getUserId(), item);
                                break;
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onDone();
                    }
                }

                @Override
                protected void onError(ApiResult result) {
                    if (callback != null) {
                        callback.onDone();
                    }
                }

            });
        }
    }

    public interface Callback {
        void onDone();
    }
}

/*
 * Loads two coupon lists for the current user, one requested with status 0 and one with status 1,
 * keeping each in its own in-memory list with its own loaded flag. loadCanUse and loadDue either
 * replay the cached list or call loadFirstPage or loadSecondPage, which request, tag and filter
 * coupons and then refill the cache. List results and errors reach the view only if it implements
 * VoucherListCallback, always through ThreadUtil.runOnMainThread. load instead hands
 * VoucherCache's share event to a view implementing ShareEventCallback. Loading one list never
 * touches the other's cache or flag.
 */
package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.VoucherCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.model.CouponListParam;
import com.brilatra.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoucherPresenter implements VoucherCallbacks.VoucherLoader {

    /**
     * Held as the base view type; each use checks which sub-interface it implements before
     * casting, so a view may implement either, both or neither.
     */
    private VoucherCallbacks.VoucherView view;
    /**
     * Created once and never replaced; refills clear and add, so the list instance given to the
     * view stays the same across loads.
     */
    private List<CouponList.Coupon> firstItems = new ArrayList<>();
    private List<CouponList.Coupon> secondItems = new ArrayList<>();

    /**
     * Both flags become true only on a successful response and are never reset; a failed request
     * keeps any earlier list available for cache replay.
     */
    private boolean firstLoaded = false;
    private boolean secondLoaded = false;

    public VoucherPresenter(VoucherCallbacks.VoucherView view) {
        this.view = view;
    }

    @Override
    public void loadCanUse(boolean isUseCache) {
        // Replays only when asked for and after a successful load; a loaded but empty list is
        // still replayed.
        if (isUseCache && firstLoaded) {
            if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                        view0.onFirstItems(firstItems);
                    }
                });
            }
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void loadDue(boolean isUseCache) {
        // Same rule as loadCanUse, applied to the status-1 list and its flag.
        if (isUseCache && secondLoaded) {
            if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                        view0.onSecondItems(secondItems);
                    }
                });
            }
        } else {
            loadSecondPage();
        }
    }

    public void loadFirstPage() {
        CouponListParam info = new CouponListParam();
        // Requires a current user; getUserId is called on it directly.
        info.setUserId(AccountManager.getCurrentUser().getUserId());
        // Status 0 fills the list served by loadCanUse.
        info.setStatus(0);
        SdkApi.getInstance().listCoupons(info, new ResponseHandler<CouponList>() {
            @Override
            protected CouponList parseResponse(String response) {
                return ResponseParser.parseCoupon(response);
            }

            @Override
            protected void onSuccess(CouponList result) {
                // Set before filtering, so a response with no voucher or discount items still
                // counts as loaded.
                firstLoaded = true;

                List<CouponList.Coupon> couponList = result.getCoupons();
                // The response's own list is edited in place, and Iterator.remove is used because
                // removing from the list inside a for-each loop would typically throw
                // ConcurrentModificationException.
                Iterator<CouponList.Coupon> iterator = couponList.iterator();
                while (iterator.hasNext()) {
                    CouponList.Coupon item = iterator.next();
                    // Every returned coupon is tagged valid, including those about to be removed.
                    item.setValidAtServer(true);
                    // Example: three coupons where only the middle one fails isVoucherOrDiscount
                    // leave two in firstItems.
                    if (!item.isVoucherOrDiscount()) {
                        iterator.remove();
                    }
                }

                // Clear then addAll keeps the same instance and drops the previous load entirely.
                firstItems.clear();
                firstItems.addAll(couponList);

                if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                            view0.onFirstItems(firstItems);
                        }
                    });
                }
            }

            @Override
            protected void onError(final ApiResult error) {
                if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                            view0.onFirstError(error);
                        }
                    });
                }
            }
        });
    }

    public void loadSecondPage() {
        CouponListParam info = new CouponListParam();
        info.setUserId(AccountManager.getCurrentUser().getUserId());
        // Status 1 fills the list served by loadDue.
        info.setStatus(1);
        SdkApi.getInstance().listCoupons(info, new ResponseHandler<CouponList>() {
            @Override
            protected CouponList parseResponse(String response) {
                return ResponseParser.parseCoupon(response);
            }

            @Override
            protected void onSuccess(CouponList result) {
                secondLoaded = true;

                List<CouponList.Coupon> couponList = result.getCoupons();
                Iterator<CouponList.Coupon> iterator = couponList.iterator();
                while (iterator.hasNext()) {
                    CouponList.Coupon item = iterator.next();
                    // Coupons on this page are tagged not valid at server, the opposite of the
                    // first page.
                    item.setValidAtServer(false);
                    if (!item.isVoucherOrDiscount()) {
                        iterator.remove();
                    }
                }

                secondItems.clear();
                secondItems.addAll(couponList);

                if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                            view0.onSecondItems(secondItems);
                        }
                    });
                }
            }

            @Override
            protected void onError(final ApiResult error) {
                if (null != view && view instanceof VoucherCallbacks.VoucherListCallback) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            VoucherCallbacks.VoucherListCallback view0 = (VoucherCallbacks.VoucherListCallback) view;
                            view0.onSecondError(error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void load() {
        // Reads the share event straight from VoucherCache and calls the view on the current
        // thread, with no request and no main-thread hop.
        if (null != view && view instanceof VoucherCallbacks.ShareEventCallback) {
            ((VoucherCallbacks.ShareEventCallback) view).onShareEvent(VoucherCache.getShareEvent());
        }
    }
}

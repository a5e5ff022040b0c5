package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.GiftCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.coupon.Notice;
import com.brilatra.sdk.model.GiftKeyParam;
import com.brilatra.sdk.model.GiftListParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Loads the current user's gifts and claims single gifts; results reach the view on the main
 * thread.
 */
public class GiftPresenter implements GiftCallbacks.GiftListCallback {
    private GiftCallbacks.GiftResultCallback view = null;

    public GiftPresenter(GiftCallbacks.GiftResultCallback view) {
        this.view = view;
    }

    @Override
    public void loadGifts() {
        GiftListParam giftListParam = new GiftListParam();
        // The user id is taken when the call is made; a later account switch does not change this
        // request.
        giftListParam.setUserId(AccountManager.getCurrentUser().getUserId());
        SdkApi.getInstance().getGiftList(giftListParam, new ResponseHandler<GiftList>() {
            @Override
            protected GiftList parseResponse(String response) {
                return ResponseParser.parsePackage(response);
            }

            @Override
            protected void onSuccess(final GiftList result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onList(result.getGifts());
                        }
                    });
                }
            }

            @Override
            protected void onError(final ApiResult result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onError(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void claimGift(final GiftList.Gift gift) {
        GiftKeyParam giftKeyParam = new GiftKeyParam();
        giftKeyParam.setGiftId(gift.getPackageId());
        giftKeyParam.setUserId(AccountManager.getCurrentUser().getUserId());
        SdkApi.getInstance().attainGiftKey(giftKeyParam, new ResponseHandler<Notice>() {
            @Override
            protected Notice parseResponse(String response) {
                return ResponseParser.parseCdkey(response);
            }

            @Override
            protected void onSuccess(final Notice result) {
                // The gift is changed inside the main-thread Runnable, before the view is told,
                // and even when no view is set.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 领取成功: 记下礼包码, 状态变为已领取
                        gift.setCdkey(result.getContent());
                        gift.setStatus(2);
                        if (null != view) {
                            view.onNotice(result);
                        }
                    }
                });
            }

            @Override
            protected void onError(final ApiResult result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 33: 礼包码已领完
                        if (result.getCode() == 33) {
                            // Only code 33 changes the gift; any other error leaves its status as
                            // it was.
                            gift.setStatus(3);
                        }
                        if (null != view) {
                            // The code is passed along with the message, so the view also receives
                            // 33.
                            view.onError(result.getErrorMessage(), result.getCode());
                        }
                    }
                });
            }
        });
    }
}

package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.RechargeListCallbacks;
import com.brilatra.sdk.coupon.GoodsResponse;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Loads the recharge goods list and passes it to the view. With a null view the request still
 * runs, but its result goes nowhere.
 */
public class RechargeListPresenter implements RechargeListCallbacks.RechargeListLoader {
    private RechargeListCallbacks.RechargeListCallback view = null;

    public RechargeListPresenter(RechargeListCallbacks.RechargeListCallback view) {
        this.view = view;
    }

    @Override
    public void load() {
        SdkApi.getInstance().getBlackBeanList(new ResponseHandler<GoodsResponse>() {
            @Override
            protected GoodsResponse parseResponse(String response) {
                return ResponseParser.parseGoods(response);
            }

            @Override
            protected void onSuccess(final GoodsResponse result) {
                if (null != view) {
                    // The view is touched only from inside a main-thread runnable, so a callback
                    // that arrives on another thread never updates it directly.
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onRechargeListLoaded(result.getItems());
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
                            view.onRechargeListFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

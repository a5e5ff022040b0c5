/*
 * Loads the current user's orders with state 2 and keeps the last successful result in memory, so
 * later calls can replay it without a request. loadRecords chooses between the cached list and a
 * fresh request. requestList parses the response with ResponseParser.parseRecord, replaces the
 * cache contents and notifies the listener. Both onListLoaded and onError run through
 * ThreadUtil.runOnMainThread, and a null listener only skips notification.
 */
package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.OrderListCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.coupon.OrderList;
import com.brilatra.sdk.model.OrderListParam;
import com.brilatra.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ListLoader {
    /**
     * Null until the first successful load, which is how loadRecords tells "never loaded" from
     * "loaded but empty". The same list instance is handed to the listener every time, so a later
     * load changes what the listener already holds.
     */
    private List<OrderList.OrderItem> items;

    private OrderListCallbacks.OrderListListener listener;

    public ListLoader(OrderListCallbacks.OrderListListener contract) {
        this.listener = contract;
    }

    private void requestList() {
        OrderListParam info = new OrderListParam();
        info.setUserId(AccountManager.getCurrentUser().getUserId());
        // Only orders with state 2 are requested.
        info.setState(2);
        SdkApi.getInstance().listOrders(info, new ResponseHandler<OrderList>() {
            @Override
            protected OrderList parseResponse(String response) {
                return ResponseParser.parseRecord(response);
            }

            @Override
            protected void onSuccess(OrderList result) {
                if (null == items) {
                    items = new ArrayList<>();
                }
                // Cleared and refilled rather than replaced, so the instance given to the listener
                // earlier sees the new contents.
                items.clear();
                items.addAll(result.getOrders());

                if (null != listener) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onListLoaded(items);
                        }
                    });
                }
            }

            @Override
            protected void onError(final ApiResult result) {
                if (null != listener) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(result);
                        }
                    });
                }
            }
        });
    }

    public void loadRecords(boolean isUseCache) {
        // The cache is used only when asked for and after at least one successful load; an empty
        // cached list still counts as loaded. A failed request leaves items untouched, so an
        // earlier result stays replayable.
        if (isUseCache && null != items) {
            if (null != listener) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onListLoaded(items);
                    }
                });
            }
        } else {
            requestList();
        }
    }
}

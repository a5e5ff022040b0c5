package com.brilatra.sdk.contract;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.OrderList;

import java.util.List;

/**
 * 订单列表相关的回调接口集合
 *
 * <p>包含订单(充值记录)列表获取回调接口</p>
 */
public interface OrderListCallbacks {

    /**
     * 订单列表回调接口
     *
     * <p>用于获取订单列表的成功和错误回调</p>
     */
    interface OrderListListener {
        /**
         * 成功回调
         *
         * @param result 订单列表数据
         */
        void onListLoaded(List<OrderList.OrderItem> result);

        /**
         * 错误回调
         *
         * @param result API结果对象，包含错误信息
         */
        void onError(ApiResult result);
    }
}

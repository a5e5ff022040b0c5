package com.brilatra.sdk.contract;

import com.brilatra.sdk.coupon.ActivityList;
import com.brilatra.sdk.coupon.Notice;

import java.util.List;

/**
 * 订单相关的回调接口集合
 *
 * <p>包含订单列表获取和订单操作结果回调</p>
 */
public interface OrderCallbacks {

    /**
     * 订单结果回调接口
     *
     * <p>用于处理订单操作的各种结果，包括列表获取、通知、错误等</p>
     */
    interface OrderResultCallback {
        /**
         * 订单列表获取成功回调
         *
         * @param result 订单列表数据
         */
        void onList(List<ActivityList.Gift> result);

        /**
         * 通知回调
         *
         * @param result 通知信息
         */
        void onNotice(Notice result);

        /**
         * 错误回调
         *
         * @param result 错误信息
         */
        void onError(String result);

        /**
         * 带错误码的错误回调
         *
         * @param result 错误信息
         * @param code   错误码，可为null
         */
        void onError(String result, Integer code);
    }

    /**
     * 订单列表获取回调接口
     *
     * <p>用于处理订单列表获取的结果</p>
     */
    interface OrderListCallback {
        /**
         * 订单项回调
         *
         * @param result 订单项数据
         */
        void claimGift(ActivityList.Gift result);

        /**
         * 空列表回调
         */
        void loadGifts();
    }
}

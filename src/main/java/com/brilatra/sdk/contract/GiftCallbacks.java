package com.brilatra.sdk.contract;

import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.coupon.Notice;

import java.util.List;

/**
 * 礼包相关的回调接口集合
 *
 * <p>包含礼包列表获取和礼包操作结果回调</p>
 */
public interface GiftCallbacks {

    /**
     * 礼包结果回调接口
     *
     * <p>用于处理礼包操作的各种结果，包括列表获取、通知、错误等</p>
     */
    interface GiftResultCallback {
        /**
         * 礼包列表获取成功回调
         *
         * @param result 礼包列表数据
         */
        void onList(List<GiftList.Gift> result);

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
     * 礼包列表获取回调接口
     *
     * <p>用于处理礼包列表获取的结果</p>
     */
    interface GiftListCallback {
        /**
         * 领取礼包回调
         *
         * @param result 礼包数据
         */
        void claimGift(GiftList.Gift result);

        /**
         * 加载礼包列表回调
         */
        void loadGifts();
    }
}

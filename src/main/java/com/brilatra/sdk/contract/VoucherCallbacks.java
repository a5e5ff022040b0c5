package com.brilatra.sdk.contract;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.coupon.CouponPage;

import java.util.List;

/**
 * 代金券相关的回调接口集合
 *
 * <p>包含代金券列表、分享活动和代金券加载的回调接口</p>
 */
public interface VoucherCallbacks {

    /**
     * 代金券视图标记接口
     *
     * <p>用于标记代金券相关的视图接口</p>
     */
    interface VoucherView {
    }

    /**
     * 分享活动回调接口
     *
     * <p>用于接收代金券分享活动</p>
     */
    interface ShareEventCallback extends VoucherView {
        /**
         * 分享活动回调
         *
         * @param result 优惠券页面项目
         */
        void onShareEvent(CouponPage.ShareActivity result);
    }

    /**
     * 代金券列表回调接口
     *
     * <p>用于接收可用和过期的代金券列表</p>
     */
    interface VoucherListCallback extends VoucherView {
        /**
         * 刷新回调
         *
         * @param result 优惠券列表
         */
        void onFirstItems(List<CouponList.Coupon> result);

        /**
         * 成功回调
         *
         * @param result 优惠券列表
         */
        void onSecondItems(List<CouponList.Coupon> result);

        /**
         * 错误回调
         *
         * @param result API结果对象，包含错误信息
         */
        void onFirstError(ApiResult result);

        /**
         * 失败回调
         *
         * @param result API结果对象，包含失败信息
         */
        void onSecondError(ApiResult result);
    }

    /**
     * 代金券加载接口
     *
     * <p>用于加载代金券列表和分享活动</p>
     */
    interface VoucherLoader {
        /**
         * 开始回调
         */
        void load();

        /**
         * 变更回调
         *
         * @param result 是否已变更的状态标识
         */
        void loadCanUse(boolean result);

        /**
         * 完成回调
         *
         * @param result 是否已完成的状态标识
         */
        void loadDue(boolean result);
    }
}

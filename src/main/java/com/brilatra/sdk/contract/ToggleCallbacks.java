package com.brilatra.sdk.contract;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.coupon.CouponPage;

import java.util.List;

/**
 * 切换相关的回调接口集合
 *
 * <p>包含优惠券列表切换、优惠券基本切换和状态切换的回调接口</p>
 */
public interface ToggleCallbacks {

    /**
     * 切换标记接口
     *
     * <p>用于标记切换相关的回调接口</p>
     */
    interface ToggleMarker {
    }

    /**
     * 切换基本回调接口
     *
     * <p>用于处理优惠券的基本切换操作</p>
     */
    interface ToggleBaseCallback extends ToggleMarker {
        /**
         * 项目切换回调
         *
         * @param result 优惠券页面项目
         */
        void onProductInfo(CouponPage.CouponItem result);
    }

    /**
     * 切换列表回调接口
     *
     * <p>用于处理优惠券列表的切换操作</p>
     */
    interface ToggleListCallback extends ToggleMarker {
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
     * 切换状态回调接口
     *
     * <p>用于监听切换操作的状态变化</p>
     */
    interface ToggleStateCallback {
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

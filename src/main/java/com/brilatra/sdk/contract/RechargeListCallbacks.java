package com.brilatra.sdk.contract;

import com.brilatra.sdk.coupon.GoodsResponse;

import java.util.List;

/**
 * 充值列表相关的回调接口集合
 *
 * <p>包含充值列表获取回调和充值列表加载接口</p>
 */
public interface RechargeListCallbacks {

    /**
     * 商品列表回调接口
     *
     * <p>用于获取商品列表数据</p>
     */
    interface RechargeListCallback {
        /**
         * 成功回调
         *
         * @param result 商品列表数据
         */
        void onRechargeListLoaded(List<GoodsResponse.BlackBeanItem> result);

        /**
         * 失败回调
         *
         * @param result 错误信息
         */
        void onRechargeListFailed(String result);
    }

    /**
     * 充值列表加载接口
     *
     * <p>用于加载充值列表</p>
     */
    interface RechargeListLoader {
        /**
         * 加载回调
         */
        void load();
    }
}

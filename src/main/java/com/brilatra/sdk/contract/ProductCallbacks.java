package com.brilatra.sdk.contract;

import com.brilatra.sdk.coupon.GoodsResponse;

import java.util.List;

/**
 * 商品信息获取相关的回调接口集合
 *
 * <p>包含商品列表获取回调和无参数无返回值回调</p>
 */
public interface ProductCallbacks {

    /**
     * 商品列表回调接口
     *
     * <p>用于获取商品列表数据</p>
     */
    interface ProductListCallback {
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
     * 无参数无返回值回调接口
     *
     * <p>用于处理完成事件等无需返回数据的场景</p>
     */
    interface VoidCallback {
        /**
         * 完成回调
         */
        void load();
    }
}

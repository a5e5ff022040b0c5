package com.brilatra.sdk.contract;

import com.brilatra.sdk.constant.UserDataField;

/**
 * 支付相关的回调接口集合
 *
 * <p>包含支付状态回调和支付结果回调</p>
 */
public interface PayCallbacks {

    /**
     * 支付状态回调接口
     *
     * <p>用于监听支付的成功和失败状态</p>
     */
    interface PayStatusCallback {
        /**
         * 支付成功回调
         */
        void onSuccess();

        /**
         * 支付失败回调
         *
         * @param result 错误信息
         */
        void onFailure(String result);
    }

    /**
     * 支付结果回调接口
     *
     * <p>用于获取支付过程中相关的用户数据字段</p>
     */
    interface PayResultCallback {
        /**
         * 结果回调
         *
         * @param fields 用户数据字段枚举值列表
         */
        void fetchUserInfo(UserDataField... fields);
    }
}

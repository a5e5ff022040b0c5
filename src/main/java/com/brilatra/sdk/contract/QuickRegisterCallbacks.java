package com.brilatra.sdk.contract;

/**
 * 快速注册相关的回调接口集合
 *
 * <p>用于监听快速注册的成功和失败</p>
 */
public interface QuickRegisterCallbacks {

    /**
     * 快速注册结果回调接口
     *
     * <p>用于获取快速注册的结果，支持成功和失败两种状态</p>
     */
    interface QuickRegisterStringCallback {
        /**
         * 成功回调
         *
         * @param result 返回的字符串结果
         */
        void onRegisterSuccess(String result);

        /**
         * 失败回调
         *
         * @param result 错误信息
         */
        void onRegisterFailed(String result);
    }
}

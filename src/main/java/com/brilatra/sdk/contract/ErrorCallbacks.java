package com.brilatra.sdk.contract;

/**
 * 错误回调相关的回调接口集合
 *
 * <p>用于处理各种错误情况的回调</p>
 */
public interface ErrorCallbacks {

    /**
     * 错误字符串结果回调接口
     *
     * <p>用于获取错误信息的回调，支持成功和失败两种状态</p>
     */
    interface ErrorStringCallback {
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

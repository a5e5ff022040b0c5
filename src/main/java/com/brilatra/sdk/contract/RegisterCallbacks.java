package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.RegisterParam;

/**
 * 注册相关的回调接口集合
 *
 * <p>包含注册字符串结果回调和注册结果回调接口</p>
 */
public interface RegisterCallbacks {

    /**
     * 注册字符串结果回调接口
     *
     * <p>用于监听注册操作的成功和失败状态</p>
     */
    interface RegisterStringCallback {
        /**
         * 注册成功回调
         *
         * @param result 返回的字符串结果
         */
        void onSuccess(String result);

        /**
         * 注册失败回调
         *
         * @param result 错误信息
         */
        void onFailure(String result);
    }

    /**
     * 注册结果回调接口
     *
     * <p>用于获取注册操作的结果数据</p>
     */
    interface RegisterResultCallback {
        /**
         * 注册结果回调
         *
         * @param data 注册参数对象
         */
        void register(RegisterParam data);
    }
}

package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.BindPhoneParam;

/**
 * 用户信息获取相关的回调接口集合
 *
 * <p>包含字符串结果回调和完整用户信息模型回调</p>
 */
public interface ResultCallbacks {

    /**
     * 字符串结果回调接口
     *
     * <p>用于获取简单字符串数据（如用户ID、Token等）</p>
     */
    interface StringResultCallback {
        /**
         * 获取成功回调
         *
         * @param result 返回的字符串结果
         */
        void onBindSuccess(String result);

        /**
         * 获取失败回调
         *
         * @param result 错误信息
         */
        void onBindFailed(String result);
    }

    /**
     * 用户信息模型回调接口
     *
     * <p>用于获取完整的用户信息模型对象</p>
     */
    interface ModelResultCallback {
        /**
         * 结果回调
         *
         * @param data 用户信息模型对象
         */
        void bind(BindPhoneParam data);
    }
}

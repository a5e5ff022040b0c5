package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.PasswordParam;

/**
 * 重置密码相关的回调接口集合
 *
 * <p>包含重置密码成功和失败的回调接口</p>
 */
public interface ResetPasswordCallbacks {

    /**
     * 重置密码字符串结果回调接口
     *
     * <p>用于监听重置密码的成功和失败状态</p>
     */
    interface ResetPasswordStringCallback {
        /**
         * 提交成功回调
         *
         * @param result 返回的字符串结果
         */
        void onSuccess(String result);

        /**
         * 提交失败回调
         *
         * @param result 错误信息
         */
        void onError(String result);
    }

    /**
     * 重置密码结果回调接口
     *
     * <p>用于提交新密码</p>
     */
    interface ResetPasswordResultCallback {
        /**
         * 提交结果回调
         *
         * @param data 密码参数对象
         */
        void submit(PasswordParam data);
    }
}

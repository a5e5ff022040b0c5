package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.PasswordParam;

/**
 * 登录相关的回调接口集合
 *
 * <p>包含登录字符串结果回调和登录结果回调</p>
 */
public interface LoginCallbacks {

    /**
     * 登录字符串结果回调接口
     *
     * <p>用于获取简单登录结果的回调</p>
     */
    interface LoginStringCallback {
        /**
         * 登录成功回调
         *
         * @param result 返回的字符串结果
         */
        void onModifySuccess(String result);

        /**
         * 登录失败回调
         *
         * @param result 错误信息
         */
        void onModifyFailed(String result);
    }

    /**
     * 登录结果回调接口
     *
     * <p>用于获取完整的登录结果和角色信息</p>
     */
    interface LoginResultCallback {
        /**
         * 结果回调
         *
         * @param data 角色信息模型对象
         */
        void submitModifyPassword(PasswordParam data);
    }
}

package com.brilatra.sdk.contract;

import com.brilatra.sdk.constant.UserDataField;

/**
 * 获取用户信息相关的回调接口集合
 *
 * <p>包含获取用户信息状态回调和获取用户信息结果回调</p>
 */
public interface UserInfoCallbacks {

    /**
     * 获取用户信息状态回调接口
     *
     * <p>用于监听获取用户信息的成功和失败状态</p>
     */
    interface UserInfoStatusCallback {
        /**
         * 获取用户信息成功回调
         */
        void onSuccess();

        /**
         * 获取用户信息失败回调
         *
         * @param result 错误信息
         */
        void onFailure(String result);
    }

    /**
     * 获取用户信息结果回调接口
     *
     * <p>用于按用户数据字段获取用户信息</p>
     */
    interface UserInfoResultCallback {
        /**
         * 结果回调
         *
         * @param fields 用户数据字段枚举值列表
         */
        void fetchUserInfo(UserDataField... fields);
    }
}

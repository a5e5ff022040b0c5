package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.PasswordParam;

/**
 * 修改密码相关的回调接口集合
 *
 * <p>包含修改密码字符串结果回调和修改密码结果回调</p>
 */
public interface ModifyPasswordCallbacks {

    /**
     * 修改密码字符串结果回调接口
     *
     * <p>用于监听修改密码的成功和失败状态</p>
     */
    interface ModifyPasswordStringCallback {
        /**
         * 修改密码成功回调
         *
         * @param result 返回的字符串结果
         */
        void onModifySuccess(String result);

        /**
         * 修改密码失败回调
         *
         * @param result 错误信息
         */
        void onModifyFailed(String result);
    }

    /**
     * 修改密码结果回调接口
     *
     * <p>用于提交修改密码的参数</p>
     */
    interface ModifyPasswordResultCallback {
        /**
         * 结果回调
         *
         * @param data 密码参数对象
         */
        void submitModifyPassword(PasswordParam data);
    }
}

package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.PasswordParam;

/**
 * 角色数据提交相关的回调接口集合
 *
 * <p>包含角色数据提交成功和失败的回调接口</p>
 */
public interface DataCallbacks {

    /**
     * 角色数据提交字符串结果回调接口
     *
     * <p>用于监听角色数据提交的成功和失败状态</p>
     */
    interface DataStringCallback {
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
     * 角色数据提交结果回调接口
     *
     * <p>用于获取角色信息的提交结果</p>
     */
    interface DataResultCallback {
        /**
         * 提交结果回调
         *
         * @param data 角色信息模型对象
         */
        void submit(PasswordParam data);
    }
}

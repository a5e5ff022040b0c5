package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.RegisterParam;

/**
 * 退出相关的回调接口集合
 *
 * <p>包含退出字符串结果回调和退出结果回调接口</p>
 */
public interface ExitCallbacks {

    /**
     * 退出字符串结果回调接口
     *
     * <p>用于监听退出操作的成功和失败状态</p>
     */
    interface ExitStringCallback {
        /**
         * 退出成功回调
         *
         * @param result 返回的字符串结果
         */
        void onSuccess(String result);

        /**
         * 退出失败回调
         *
         * @param result 错误信息
         */
        void onFailure(String result);
    }

    /**
     * 退出结果回调接口
     *
     * <p>用于获取退出操作的结果数据</p>
     */
    interface ExitResultCallback {
        /**
         * 退出结果回调
         *
         * @param data 联系人信息对象
         */
        void register(RegisterParam data);
    }
}

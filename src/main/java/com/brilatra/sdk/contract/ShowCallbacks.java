package com.brilatra.sdk.contract;

/**
 * 显示相关的回调接口集合
 *
 * <p>用于监听显示操作的完成状态和错误信息</p>
 */
public interface ShowCallbacks {

    /**
     * 显示状态回调接口
     *
     * <p>用于监听显示操作的完成状态和错误信息</p>
     */
    interface ShowStateCallback {
        /**
         * 完成回调
         */
        void onSuccess();

        /**
         * 错误回调
         *
         * @param result 错误信息
         */
        void onError(String result);
    }
}

package com.brilatra.sdk.contract;

/**
 * 修改昵称相关的回调接口集合
 *
 * <p>用于监听修改昵称的完成状态和错误信息</p>
 */
public interface NicknameCallbacks {

    /**
     * 修改昵称回调接口
     *
     * <p>用于监听修改昵称的完成状态和错误信息</p>
     */
    interface NicknameUpdateCallback {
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

package com.brilatra.sdk.contract;

/**
 * 关闭相关的回调接口集合
 *
 * <p>用于监听关闭操作的完成状态和错误信息</p>
 */
public interface CloseCallbacks {

    /**
     * 关闭状态回调接口
     *
     * <p>用于监听关闭操作的完成状态和错误信息</p>
     */
    interface CloseStateCallback {
        /**
         * 完成回调
         */
        void onVerifyCodeSending();

        /**
         * 错误回调
         *
         * @param result 错误信息
         */
        void onVerifyCodeFailed(String result);
    }
}

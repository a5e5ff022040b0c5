package com.brilatra.sdk.contract;

/**
 * 实名认证相关的回调接口集合
 *
 * <p>用于监听实名认证的完成状态和错误信息</p>
 */
public interface CertificationCallbacks {

    /**
     * 实名认证监听接口
     *
     * <p>用于监听异步操作的完成状态和错误信息</p>
     */
    interface CertificationListener {
        /**
         * 完成回调
         */
        void onAuthStatusChanged();

        /**
         * 错误回调
         *
         * @param result 错误信息
         */
        void onCertificationError(String result);
    }
}

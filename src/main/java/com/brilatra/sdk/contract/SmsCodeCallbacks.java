package com.brilatra.sdk.contract;

/**
 * 发送短信验证码相关的回调接口集合
 *
 * <p>用于监听发送验证码的完成状态和错误信息</p>
 */
public interface SmsCodeCallbacks {

    /**
     * 发送验证码回调接口
     *
     * <p>用于监听发送验证码的完成状态和错误信息</p>
     */
    interface SmsCodeSendCallback {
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

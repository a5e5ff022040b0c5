package com.brilatra.sdk.contract;

import android.app.Activity;
import android.content.Intent;

import com.brilatra.sdk.model.PayRequest;

/**
 * 支付相关的回调接口集合
 *
 * <p>包含支付状态回调和支付结果回调</p>
 */
public interface PayCallbacks {

    /**
     * 支付状态回调接口
     *
     * <p>用于监听支付的结果和状态变化</p>
     */
    interface PayStateCallback {
        /**
         * 状态变化回调
         *
         * @param result 状态码
         */
        void onPayResult(int result);

        /**
         * 错误回调
         *
         * @param result 错误信息
         */
        void onOrderFailed(String result);

        /**
         * 完成回调
         */
        void onLoadingFinished();
    }

    /**
     * 支付结果回调接口
     *
     * <p>用于发起支付并处理支付渠道的结果和事件</p>
     */
    interface PayResultCallback {
        /**
         * 结果码回调
         *
         * @param result 结果码
         */
        void onResult(int result);

        /**
         * Activity结果回调
         *
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param data        返回的Intent数据
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 设置支付状态回调
         *
         * @param stateCallback 支付状态回调接口
         */
        void setStateCallback(PayStateCallback stateCallback);

        /**
         * 支付回调
         *
         * @param activity       Activity实例
         * @param payRequestData 支付请求数据
         */
        void pay(Activity activity, PayRequest payRequestData);
    }
}

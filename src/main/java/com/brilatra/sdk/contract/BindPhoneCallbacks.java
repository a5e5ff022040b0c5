package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.BindPhoneParam;

/**
 * 绑定手机相关的回调接口集合
 *
 * <p>包含绑定手机字符串结果回调和绑定手机结果回调</p>
 */
public interface BindPhoneCallbacks {

    /**
     * 字符串结果回调接口
     *
     * <p>用于监听绑定手机的成功和失败状态</p>
     */
    interface BindPhoneStringCallback {
        /**
         * 获取成功回调
         *
         * @param result 返回的字符串结果
         */
        void onBindSuccess(String result);

        /**
         * 获取失败回调
         *
         * @param result 错误信息
         */
        void onBindFailed(String result);
    }

    /**
     * 绑定手机结果回调接口
     *
     * <p>用于提交绑定手机的参数</p>
     */
    interface BindPhoneResultCallback {
        /**
         * 结果回调
         *
         * @param data 绑定手机参数对象
         */
        void bind(BindPhoneParam data);
    }
}

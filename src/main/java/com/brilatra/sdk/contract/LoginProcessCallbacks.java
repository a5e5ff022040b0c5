package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.LoginParam;

/**
 * 登录过程相关的回调接口集合
 *
 * <p>包含登录过程界面回调和登录控制接口</p>
 */
public interface LoginProcessCallbacks {

    /**
     * 登录过程界面回调接口
     *
     * <p>用于通知登录的完成、失败和绑定手机提示</p>
     */
    interface LoginProcessView {
        /**
         * 登录完成回调
         */
        void onLoginFinished();

        /**
         * 失败回调
         *
         * @param result 错误码
         * @param msg    错误信息
         */
        void onLoginError(int result, String msg);

        /**
         * 绑定手机提示回调
         */
        void onBindPhoneTip();

        /**
         * 获取剩余时间
         *
         * @return 剩余时间（毫秒）
         */
        long getMinDisplayTime();
    }

    /**
     * 登录控制接口
     *
     * <p>用于发起登录并获取已用时间</p>
     */
    interface LoginController {
        /**
         * 获取时间戳
         *
         * @return 时间戳
         */
        long getElapsedTime();

        /**
         * 结果回调
         *
         * @param data 登录参数对象
         */
        void startLogin(LoginParam data);
    }
}

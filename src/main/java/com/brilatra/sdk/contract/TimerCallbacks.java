package com.brilatra.sdk.contract;

import com.brilatra.sdk.model.LoginParam;

/**
 * 时间相关的回调接口集合
 *
 * <p>包含定时器控制回调和时间数据获取回调</p>
 */
public interface TimerCallbacks {

    /**
     * 定时器控制回调接口
     *
     * <p>用于控制定时器的启动、停止和错误处理</p>
     */
    interface TimerControlCallback {
        /**
         * 启动回调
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
         * 停止回调
         */
        void onRetry();

        /**
         * 获取剩余时间
         *
         * @return 剩余时间（毫秒）
         */
        long getMinDisplayTime();
    }

    /**
     * 时间数据获取回调接口
     *
     * <p>用于获取登录参数和时间戳数据</p>
     */
    interface TimeCallback {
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

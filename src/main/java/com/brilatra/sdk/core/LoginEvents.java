/*
 * Publishes SDK lifecycle events (login success and failure, exit success and cancel, logout, init
 * success and failure) through the EventPublisher singleton, with each publish posted to the UI
 * thread through ThreadUtil.runOnUiThread. Logout and init-failure messages fall back to default
 * text when empty.
 */
package com.brilatra.sdk.core;

import android.text.TextUtils;

import com.brilatra.sdk.event.EventPublisher;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

/**
 * 事件发送器
 */
public class LoginEvents {

    /**
     * 登录成功事件
     */
    public static void publishLoginSuccess() {
        Logger.info("--event-->publishLoginSuccess");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token is read when the runnable runs, not when the method is called. If the
                // user is cleared in between, the empty account's token is sent.
                EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, AccountManager.getCurrentUser().getToken());
            }
        });
    }

    public static void publishErrorMessage(final String errmsg) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_FAILED, errmsg);
            }
        });
    }

    /**
     * 退出成功事件
     */
    public static void publishLogoutSuccess() {
        ThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EventPublisher.instance().publish(SDKEventKey.ON_EXIT_SUCC, "退出成功");
            }
        });
    }

    /**
     * 退出取消事件
     */
    public static void publishLogoutCancel() {
        ThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EventPublisher.instance().publish(SDKEventKey.ON_EXIT_CANCELED, "退出取消");
            }
        });
    }

    public static void publishUnregisterSuccess(final String message) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg;
                // Null or empty input gets the default logout text, which is used for both the
                // toast and the event.
                if (TextUtils.isEmpty(message))
                    msg = "注销成功";
                else
                    msg = message;
                ToastUtils.showShort(msg);
                EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_SUCC, msg);
            }
        });
    }

    public static void publishInitSuccess() {
        Logger.info("--event-->publishInitSuccess");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventPublisher.instance().publish(SDKEventKey.ON_INIT_SUCC);
            }
        });
    }

    public static void publishInitFailed(final String msg) {

        // Declared final so the anonymous runnable can capture it.
        final String msgFailed;

        // Blank input gets the default failure text.
        if (Validator.isBlank(msg)) {
            msgFailed = "SDK初始化失败";
        } else {
            msgFailed = msg;
        }
        // The toast is shown on the calling thread before the post. publishUnregisterSuccess
        // instead shows its toast inside the UI runnable.
        ToastUtils.showShort(msgFailed);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventPublisher.instance().publish(SDKEventKey.ON_INIT_FAILED, msgFailed);
            }
        });
    }
}

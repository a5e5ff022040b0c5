/*
 * Asks the server to send an SMS verification code through SdkApi.sendMsg and relays the result to
 * an optional view on the main thread. The String overload of the listener is treated as success
 * and calls onVerifyCodeSending. The ApiResult overload passes the error message to
 * onVerifyCodeFailed. With the no-argument constructor the request is still sent, but nobody is
 * notified.
 */
package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.util.ThreadUtil;

public class SmsCodePresenter {
    private SmsCodeCallbacks.SmsCodeSendCallback view = null;

    public SmsCodePresenter() {
    }

    public SmsCodePresenter(SmsCodeCallbacks.SmsCodeSendCallback view) {
        this.view = view;
    }

    public void submit(SmsCodeParam smsCodeParam) {
        SdkApi.getInstance().sendMsg(smsCodeParam, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                // The response body is ignored; only the fact of success is reported.
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onVerifyCodeSending();
                        }
                    });
                }
            }

            @Override
            public void onResult(final ApiResult result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onVerifyCodeFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

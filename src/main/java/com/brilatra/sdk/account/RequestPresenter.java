package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.CloseCallbacks;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.util.ThreadUtil;

public class RequestPresenter {
    private CloseCallbacks.CloseStateCallback view = null;

    public RequestPresenter() {
    }

    public RequestPresenter(CloseCallbacks.CloseStateCallback view) {
        this.view = view;
    }

    public void submit(SmsCodeParam smsCodeParam) {
        SdkApi.getInstance().sendMsg(smsCodeParam, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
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

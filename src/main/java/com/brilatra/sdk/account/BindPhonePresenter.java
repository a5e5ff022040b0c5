/*
 * Binds or rebinds a phone number to the current account through SdkApi.bindMobile and reports the
 * outcome to an optional view. The String overload of the listener is treated as success. It
 * updates the phone on AccountManager's current user before the view hears of it, so the view can
 * read the new number in onBindSuccess. Both outcomes are posted through
 * ThreadUtil.runOnMainThread, and a null view only skips notification.
 */
package com.brilatra.sdk.account;

import android.text.TextUtils;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.BindPhoneCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.BindPhoneParam;
import com.brilatra.sdk.util.ThreadUtil;

public class BindPhonePresenter implements BindPhoneCallbacks.BindPhoneResultCallback {
    /**
     * May be null; both listener overloads check it before posting.
     */
    private BindPhoneCallbacks.BindPhoneStringCallback view = null;

    public BindPhonePresenter(BindPhoneCallbacks.BindPhoneStringCallback view) {
        this.view = view;
    }

    @Override
    public void bind(final BindPhoneParam info) {
        SdkApi.getInstance().bindMobile(info, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                // 换绑时新手机号在token中, 首次绑定时在userName中
                String phone = TextUtils.isEmpty(info.getNewPhone()) ? info.getPhone() : info.getNewPhone();
                // Requires a current user; a null user would throw here before the view is
                // notified.
                AccountManager.getCurrentUser().setPhone(phone);
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onBindSuccess("绑定成功");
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
                            view.onBindFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

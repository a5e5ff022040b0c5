/*
 * Drives one-step registration. It submits a FastRegisterParam through SdkApi.fastRegister, builds
 * a UserAccount from the parsed RegisterResult and makes it AccountManager's current user before
 * telling the view. Unlike RegisterPresenter, login is not started here. The caller invokes
 * onResultClosed once the account-and-password result screen is dismissed, which shows the login
 * progress popup and completes login when that popup goes away. View callbacks go through
 * ThreadUtil.runOnMainThread and are skipped when the view is null.
 */
package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.QuickRegisterCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.coupon.RegisterResult;
import com.brilatra.sdk.model.FastRegisterParam;
import com.brilatra.sdk.ui.dialog.LoginProcessPopup;
import com.brilatra.sdk.util.ThreadUtil;

public class QuickRegisterPresenterImpl {

    private QuickRegisterCallbacks.QuickRegisterStringCallback view = null;

    public QuickRegisterPresenterImpl(QuickRegisterCallbacks.QuickRegisterStringCallback view) {
        this.view = view;
    }

    public void register(final FastRegisterParam fastRegisterParam) {
        SdkApi.getInstance().fastRegister(fastRegisterParam, new ResponseHandler<RegisterResult>() {
            @Override
            protected RegisterResult parseResponse(String response) {
                return ResponseParser.parseAccount(response);
            }

            @Override
            protected void onSuccess(RegisterResult result) {
                UserAccount account = new UserAccount();
                account.setUserId(result.getUserId());
                account.setToken(result.getToken());
                // The password comes from the submitted param, not from the result, so the stored
                // account holds what the user sent.
                account.setPassword(fastRegisterParam.getPassword());
                account.setPhone(result.getPhone());
                account.setPlatformId(result.getPlatformId());
                // Account type is fixed to "mobile" for this flow as well.
                account.setAccountType("mobile");
                // Set before onRegisterSuccess is posted, so the view and a later onResultClosed
                // both see the new account.
                AccountManager.setCurrentUser(account);

                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onRegisterSuccess("注册成功");
                        }
                    });
                }
            }

            @Override
            protected void onError(final ApiResult result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onRegisterFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * 关闭注册结果(账号密码)页面后, 以新注册的账号完成登录
     */
    public void onResultClosed() {
        // Shown on the calling thread; there is no main-thread hop here, unlike the success and
        // error callbacks.
        new LoginProcessPopup().showLoginWithDismissListener(new LoginProcessPopup.DismissListener() {
            @Override
            public void onDismiss() {
                // Both steps run only when the popup is dismissed, submission being disabled
                // before login completion is signalled.
                ChannelConfig.setSubmitEnabled(false);
                AccountManager.onLoginComplete();
            }
        });
    }
}

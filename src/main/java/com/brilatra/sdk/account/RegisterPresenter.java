/*
 * Registers an account from a RegisterParam through SdkApi.register and, on success, stores the
 * resulting UserAccount as AccountManager's current user. After the success message is posted to
 * the view, a second main-thread task shows the login progress popup. That popup's dismiss
 * listener disables submission via ChannelConfig and signals login completion. Failures only
 * forward the server's error message to the view.
 */
package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.RegisterCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.coupon.RegisterResult;
import com.brilatra.sdk.model.RegisterParam;
import com.brilatra.sdk.ui.dialog.LoginProcessPopup;
import com.brilatra.sdk.util.ThreadUtil;

public class RegisterPresenter implements RegisterCallbacks.RegisterResultCallback {

    private RegisterCallbacks.RegisterStringCallback view = null;

    public RegisterPresenter(RegisterCallbacks.RegisterStringCallback view) {
        this.view = view;
    }

    @Override
    public void register(final RegisterParam info) {
        SdkApi.getInstance().register(info, new ResponseHandler<RegisterResult>() {
            @Override
            protected RegisterResult parseResponse(String response) {
                return ResponseParser.parseAccount(response);
            }

            @Override
            protected void onSuccess(RegisterResult result) {
                UserAccount account = new UserAccount();
                account.setUserId(result.getUserId());
                account.setToken(result.getToken());
                // Taken from the submitted param, not from the result.
                account.setPassword(info.getPassword());
                account.setPhone(result.getPhone());
                account.setPlatformId(result.getPlatformId());
                account.setAccountType("mobile");
                // Set before either main-thread task is posted, so the view and the login popup
                // both run with the new account in place.
                AccountManager.setCurrentUser(account);

                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onSuccess("注册成功");
                        }
                    });
                }
                // Posted after the success-message task and outside the null-view check, so login
                // proceeds even when no view is attached.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new LoginProcessPopup().showLoginWithDismissListener(new LoginProcessPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // Runs only on dismissal; if the popup is never dismissed, login
                                // is not marked complete.
                                ChannelConfig.setSubmitEnabled(false);
                                AccountManager.onLoginComplete();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onError(final ApiResult result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onFailure(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

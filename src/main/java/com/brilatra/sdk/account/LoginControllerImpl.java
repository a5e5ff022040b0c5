package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.contract.LoginProcessCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.coupon.LoginResult;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Logs in by password or message code and builds the current UserAccount from the result.
 */
public class LoginControllerImpl implements LoginProcessCallbacks.LoginController {
    private LoginProcessCallbacks.LoginProcessView view = null;
    /**
     * Set when startLogin begins; before the first login it is 0, so getElapsedTime returns the
     * raw current time in ms.
     */
    private long startTime;

    public LoginControllerImpl(LoginProcessCallbacks.LoginProcessView view) {
        this.view = view;
    }

    @Override
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void startLogin(final LoginParam param) {
        startTime = System.currentTimeMillis();
        // "msgCode" chooses the message-code endpoint and also keeps the password out of the
        // stored account.
        final boolean byMsgCode = "msgCode".equals(param.getUserFrom());
        ResponseHandler<LoginResult> handler = new ResponseHandler<LoginResult>() {
            @Override
            protected LoginResult parseResponse(String response) {
                return ResponseParser.parseLogin(response);
            }

            @Override
            protected void onSuccess(LoginResult result) {
                UserAccount account = new UserAccount();
                account.setUserId(result.getUserId());
                account.setToken(result.getToken());
                account.setPhone(result.getPhone());
                account.setPlatformId(result.getPlatformId());
                account.setHasPassword(result.hasPassword());
                account.setNewVoucher(result.isNewVoucher());
                account.setForbiddenZones(result.getForbiddenZones());
                // Account name and type come from the request, not the response.
                account.setAccountName(param.getAccount());
                account.setAccountType(param.getUserFrom());
                // A message-code login has no password, so password and md5 flag stay unset.
                if (!byMsgCode) {
                    account.setPassword(param.getPassword());
                    account.setPasswordMd5(param.isPwdAlreadyMd5());
                }
                // Set before posting, so this account is already current when needsBindPhoneTip
                // runs.
                AccountManager.setCurrentUser(account);

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 未绑定手机时先提示绑定, 提示结束后再走登录完成流程
                        if (AccountManager.needsBindPhoneTip()) {
                            view.onBindPhoneTip();
                        } else {
                            AccountManager.onLoginComplete();
                        }
                        // Called on both branches, after either the tip or the completion.
                        view.onLoginFinished();
                    }
                });
            }

            @Override
            protected void onError(final ApiResult result) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onLoginError(result.getCode(), result.getErrorMessage());
                    }
                });
            }
        };
        // The same handler serves both endpoints.
        if (byMsgCode) {
            SdkApi.getInstance().loginByMsgCode(param, handler);
        } else {
            SdkApi.getInstance().login(param, handler);
        }
    }
}

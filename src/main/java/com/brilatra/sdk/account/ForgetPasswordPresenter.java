package com.brilatra.sdk.account;

import android.text.TextUtils;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.ResetPasswordCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Resets a password by phone; the stored account changes only when that phone is the current
 * user's.
 */
public class ForgetPasswordPresenter implements ResetPasswordCallbacks.ResetPasswordResultCallback {
    private ResetPasswordCallbacks.ResetPasswordStringCallback view = null;

    public ForgetPasswordPresenter(ResetPasswordCallbacks.ResetPasswordStringCallback view) {
        this.view = view;
    }

    @Override
    public void submit(final PasswordParam info) {
        SdkApi.getInstance().updatePassword(info, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                // 设置的是当前账号(绑定的手机号)的密码时, 更新当前账号的密码
                if (TextUtils.equals(info.getPhone(), AccountManager.getCurrentUser().getPhone())) {
                    // The new password is plain text, so the md5 flag is cleared as well.
                    AccountManager.getCurrentUser().setPassword(info.getNewPassword());
                    AccountManager.getCurrentUser().setPasswordMd5(false);
                    // Saved after both fields are set, so the written record holds the pair
                    // together.
                    AccountManager.saveAccountHistoryAsync();
                }
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onSuccess("密码设置成功");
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
                            view.onError(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.ModifyPasswordCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Changes the current user's password; the local copy changes only after server success.
 */
public class ModifyPasswordPresenterImpl implements ModifyPasswordCallbacks.ModifyPasswordResultCallback {
    private ModifyPasswordCallbacks.ModifyPasswordStringCallback view = null;

    public ModifyPasswordPresenterImpl(ModifyPasswordCallbacks.ModifyPasswordStringCallback view) {
        this.view = view;
    }

    @Override
    public void submitModifyPassword(final PasswordParam info) {
        SdkApi.getInstance().updatePassword(info, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                // Always the current user, unlike ForgetPasswordPresenter, which first compares
                // phones.
                AccountManager.getCurrentUser().setPassword(info.getNewPassword());
                // The new password is plain text, so the md5 flag is cleared before the history is
                // saved.
                AccountManager.getCurrentUser().setPasswordMd5(false);
                AccountManager.saveAccountHistoryAsync();
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onModifySuccess("修改成功");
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
                            view.onModifyFailed(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.constant.UserDataField;
import com.brilatra.sdk.contract.UserInfoCallbacks;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Asks the server for the given fields. The view is only told success, or failure with the error
 * message; the response body itself is not passed on.
 */
public class UserInfoPresenter implements UserInfoCallbacks.UserInfoResultCallback {
    private UserInfoCallbacks.UserInfoStatusCallback view = null;

    public UserInfoPresenter(UserInfoCallbacks.UserInfoStatusCallback view) {
        this.view = view;
    }

    @Override
    public void fetchUserInfo(UserDataField... fields) {
        SdkApi.getInstance().fetchUserInfo(new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onSuccess();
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
                            view.onFailure(result.getErrorMessage());
                        }
                    });
                }
            }
        }, fields);
    }
}

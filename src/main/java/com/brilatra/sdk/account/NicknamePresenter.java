package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.NicknameCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.NicknameParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Updates the nickname; setListener may swap or clear the view while a request runs.
 */
public class NicknamePresenter {
    private NicknameCallbacks.NicknameUpdateCallback view = null;

    public NicknamePresenter(NicknameCallbacks.NicknameUpdateCallback view) {
        this.view = view;
    }

    public void updateNickname(final NicknameParam info) {
        SdkApi.getInstance().updateInfo(info, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                String nickname = info.getNickname();
                // Taken from the request and stored only after the server accepts it.
                AccountManager.getCurrentUser().setNickname(nickname);
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, since setListener may have cleared
                            // view after posting.
                            if (null != view) {
                                view.onSuccess();
                            }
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
                            if (null != view) {
                                view.onError(result.getErrorMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    public void setListener(NicknameCallbacks.NicknameUpdateCallback view) {
        this.view = view;
    }
}

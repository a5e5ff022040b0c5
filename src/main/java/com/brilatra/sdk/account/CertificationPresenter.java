package com.brilatra.sdk.account;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.CertificationCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.RealNameParam;
import com.brilatra.sdk.util.ThreadUtil;

/**
 * Submits real-name data; on success copies name and ID number into the current user, then
 * notifies the view on the main thread.
 */
public class CertificationPresenter {
    private CertificationCallbacks.CertificationListener view = null;

    public CertificationPresenter(CertificationCallbacks.CertificationListener view) {
        this.view = view;
    }

    public void submit(final RealNameParam realNameParam) {
        SdkApi.getInstance().realNameAuth(realNameParam, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String result) {
                // Stored only after the server accepts; a failure leaves the current user
                // unchanged.
                AccountManager.getCurrentUser().setRealName(realNameParam.getRealName());
                AccountManager.getCurrentUser().setIdCard(realNameParam.getIdCard());
                if (null != view) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback carries nothing; the new values live on the current
                            // user.
                            view.onAuthStatusChanged();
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
                            view.onCertificationError(result.getErrorMessage());
                        }
                    });
                }
            }
        });
    }
}

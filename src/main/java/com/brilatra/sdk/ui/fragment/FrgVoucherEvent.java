/*
 * Shows a recharge-share campaign in a WebView and turns taps on app-scheme links inside it into a
 * share flow. VoucherPresenter loads the campaign, and onShareEvent builds the page URL from the
 * campaign link plus user and SDK parameters. PayWebViewClient hands URLs to shouldInterceptUrl.
 * For the app scheme it joins the campaign's task and then checks its conditions: allowed sharing
 * opens the link in the installed client app, a missing app brings up a download prompt, and unmet
 * conditions replace the event view with a conditions list. Back first closes the conditions view,
 * then returns to the voucher list through the parent FrgVoucherControl.
 */
package com.brilatra.sdk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.contract.VoucherCallbacks;
import com.brilatra.sdk.account.VoucherPresenter;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.api.SdkConfig;
import com.brilatra.sdk.callback.ResponseHandler;
import com.brilatra.sdk.coupon.AuthInfo;
import com.brilatra.sdk.coupon.CouponPage;
import com.brilatra.sdk.coupon.ResponseStatus;
import com.brilatra.sdk.model.ParticipateParam;
import com.brilatra.sdk.model.ConditionParam;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.ui.adapter.ConditionAdapter;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Downloader;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.Md5Utils;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.web.PayWebViewClient;
import com.brilatra.sdk.web.WebChromeHandler;

import java.io.File;

public class FrgVoucherEvent extends FrgUserCenterTitleBase implements View.OnClickListener, VoucherCallbacks.ShareEventCallback, PayWebViewClient.UrlInterceptListener {
    private UserCenterNetStateTipView netStateTip;
    private WebView webView;
    private ProgressBar progressBar;
    private PayWebViewClient webViewClient;
    private WebChromeHandler chromeClient;
    private VoucherCallbacks.VoucherLoader eventPresenter = new VoucherPresenter(this);
    /**
     * Campaign from the last onShareEvent; shouldInterceptUrl acts on app links only once this is
     * set, and its id goes into both chained requests.
     */
    private CouponPage.ShareActivity selectedActivity;
    private UserCenterTipView downloadTipView;
    private View conditionArea;
    private View eventArea;
    private ListView conditionList;
    private ConditionAdapter conditionAdapter;
    private Button bindButton;
    private Button rechargeButton;
    /**
     * Set after the client app is launched for sharing; the next onResume clears it and sets
     * FrgVoucherList's static refresh flag, so the list refreshes once on return.
     */
    private boolean needRefresh = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_voucher_event"), null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only once the activity exists; the retry on the network tip calls the
        // same method.
        loadData();
    }

    private void loadData() {
        netStateTip.showLoadingAndHide();
        eventPresenter.load();
    }

    private void initViews(View parentView) {
        // Passing the back text key makes the bar show back text beside the arrow; this also fills
        // titleView, which the chrome client receives further down.
        setupTitleBarWithBackText(parentView, "ml_recharge_share", true, "ml_back_coupon");
        netStateTip = (UserCenterNetStateTipView) parentView.findViewById(ResourceUtils.getIdId("tipv_netError"));
        netStateTip.hide();
        webView = (WebView) parentView.findViewById(ResourceUtils.getIdId("wv_content"));
        progressBar = (ProgressBar) parentView.findViewById(ResourceUtils.getIdId("pgb_process"));
        netStateTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView tipView) {
                loadData();
            }
        });
        // Applies the shared web settings used by AtyMLH5 before the clients are attached.
        AtyMLH5.configureWebSettings(webView);
        chromeClient = new WebChromeHandler(activity);

        webViewClient = new PayWebViewClient(activity);
        // Makes URLs the page navigates to reach shouldInterceptUrl below.
        webViewClient.setUrlInterceptListener(this) ;
        webView.setWebViewClient(webViewClient);

        // titleView is non-null here only because the title bar was set up at the top of this
        // method, so that call has to stay first.
        chromeClient.setTitleView(titleView);
        chromeClient.setProgressBar(progressBar);

        webView.setWebChromeClient(chromeClient);

        downloadTipView = (UserCenterTipView) parentView.findViewById(ResourceUtils.getIdId("tipv_appDownload"));

        // The client app's name from the channel config fills the prompt text.
        downloadTipView.setContentText(ResourceUtils.getFormattedString("ml_tip_download_app_for_voucher_share", ChannelConfig.getChannelConfig().getAppName()));
        downloadTipView.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView self) {
                ToastUtils.showShort(ResourceUtils.getString("ml_start_download_please_wait"));
                // Downloads from SdkApi's download URL and installs the saved APK when done;
                // failures only show a toast.
                Downloader.Request request = new Downloader.Request(SdkApi.getInstance().getDownloadUrl());
                Downloader.getInstance().download(request, new Downloader.Callback() {
                    @Override
                    public void onDownloaded(File file) {
                        Logger.info("下载完成 保存路径--> " + file.getAbsolutePath());
                        DeviceUtils.installApk(file.getAbsolutePath());
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                }, false);

                // The prompt hides as soon as the download starts, without waiting for its result.
                self.hide();
            }
        });

        eventArea = parentView.findViewById(ResourceUtils.getIdId("lyt_eventArea"));
        conditionArea = parentView.findViewById(ResourceUtils.getIdId("lyt_conditionArea"));
        conditionList = (ListView) parentView.findViewById(ResourceUtils.getIdId("lv_condition"));
        conditionAdapter = new ConditionAdapter(activity);
        conditionList.setAdapter(conditionAdapter);
        bindButton = (Button) parentView.findViewById(ResourceUtils.getIdId("btn_bind"));
        rechargeButton = (Button) parentView.findViewById(ResourceUtils.getIdId("btn_toRecharge"));

        bindButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    protected void goBack() {
        // Back works in two steps: while conditions are shown, the event view and back text come
        // back; otherwise the parent's switcher shows the voucher list, which requires the parent
        // to be FrgVoucherControl.
        if (conditionArea.getVisibility() == View.VISIBLE) {
            eventArea.setVisibility(View.VISIBLE);
            backTextView.setVisibility(View.VISIBLE);
            conditionArea.setVisibility(View.GONE);
        } else {
            ((FrgVoucherControl) getParentFragment()).getSwitcher().showVoucherList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Marks the campaign as seen for the current user and refreshes the user-center hint;
            // an exception is only printed, and the refresh handoff below still runs.
            AccountHistoryStore.getInstance().markVoucherActivityClicked(AccountManager.getCurrentUser().getUserId());
            refreshUserCenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needRefresh) {
            needRefresh = false;
            FrgVoucherList.needRefresh = true;
        }
    }

    private void refreshUserCenter() {
        // Casts the host to AtyUserCenter; any exception it throws is caught by the try in
        // onResume.
        if (activity != null && !activity.isFinishing()) {
            (( AtyUserCenter) activity).updateVoucherTip();
        }
    }

    @Override
    public void onShareEvent(CouponPage.ShareActivity info) {
        // A null campaign shows a toast and leaves the page unloaded.
        if (info == null) {
            ToastUtils.showLong("没有充值分享活动!");
        } else {
            selectedActivity = info;
            String originUrl = info.getLink();
            if (!originUrl.endsWith("?")) {
                originUrl += originUrl.contains("?") ? "&" : "?";
            }
            StringBuffer buffer = new StringBuffer(originUrl);
            buffer.append("userId=").append(AccountManager.getCurrentUser().getUserId());
            buffer.append("&appId=").append(SdkConfig.getAppId());
            buffer.append("&mcId=").append(SdkConfig.getMcId());
            // scId is sent as its lowercase MD5 hash rather than the raw value.
            buffer.append("&scId=").append(Md5Utils.md5Lower(SdkConfig.getScId()));
            buffer.append("&deviceType=1");
            buffer.append("&deviceId=").append(SdkConfig.getDeviceId());
            buffer.append("&platformId=").append(SdkConfig.getPlatformId());
            buffer.append("&activityId=").append(info.getId());

            String link = buffer.toString();
            webView.loadUrl(link);
            Logger.debug("link:" + link);
            // The network tip is hidden once the load has been started.
            netStateTip.hide();
        }
    }

    @Override
    public boolean shouldInterceptUrl(WebView view, final String url) {
        // App links join the activity's task first, then its share conditions are checked
        boolean supportShare = false;
        // Only app-scheme URLs are handled, and only after a campaign has loaded. true is returned
        // as soon as the request is sent, without waiting for its result, and every other URL
        // returns false.
        if (url.startsWith("exampleapp://") && selectedActivity != null) {
            ParticipateParam request = new ParticipateParam();
            request.setUserId(AccountManager.getCurrentUser().getUserId());
            request.setActivityId(selectedActivity.getId());
            // First request joins the campaign; the parsed ResponseStatus message becomes the task
            // id for the condition check.
            SdkApi.getInstance().participateActivity(request, new ResponseHandler() {
                @Override
                protected void onSuccess(final Object result) {
                    handleStatus((ResponseStatus) result);
                }

                @Override
                protected Object parseResponse(String response) {
                    return parseStatus(response);
                }

                protected ResponseStatus parseStatus(String json) {
                    return ResponseParser.parseTask(json);
                }

                protected void handleStatus(ResponseStatus status) {
                    checkCondition(status);
                }

                @Override
                protected void onError(ApiResult result) {
                    ToastUtils.showLong(result.getErrorMessage());
                }

                // Second request, sent only after the first succeeds, with the same user and
                // campaign plus that task id.
                private void checkCondition(final ResponseStatus status) {
                    ConditionParam request = new ConditionParam();
                    request.setUserId(AccountManager.getCurrentUser().getUserId());
                    request.setActivityId(selectedActivity.getId());
                    request.setTaskId(status.getMessage());
                    SdkApi.getInstance().checkActivityCondition(request, new ResponseHandler() {
                        @Override
                        protected void onSuccess(Object result) {
                            handleAuth((AuthInfo) result);
                        }

                        @Override
                        protected Object parseResponse(String response) {
                            return parseAuth(response);
                        }

                        protected AuthInfo parseAuth(String json) {
                            return ResponseParser.parseCondition(json);
                        }

                        protected void handleAuth(final AuthInfo authInfo) {
                            // The result is handled on the main thread because the branches below
                            // touch views and start activities.
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (authInfo.isAuthorizedFor(new String[]{"SHARING"})) {
                                        if (!AppUtils.isClientAppInstalled()) {
                                            showAppDownloadTip();
                                        } else {
                                            String uri = url + "&taskId=" + status.getMessage();
                                            DebugLog.log("分享uri:" + uri);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)) ;
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
                                                activity.startActivity(intent);
                                                // needRefresh is set only when startActivity
                                                // returned without throwing.
                                                needRefresh = true;
                                            } catch (ActivityNotFoundException e) {
                                                ToastUtils.showLong("你的App不是最新版本,不支持该功能,请更新!");
                                                showAppDownloadTip();
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }

                                        }
                                    } else {
                                        showConditions(authInfo);
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onError(ApiResult result) {
                            ToastUtils.showLong(result.getErrorMessage());
                        }
                    });
                }
            });
            supportShare = true;
        }

        return supportShare;
    }

    @Override
    public void onPayFinished(boolean success) {
    }

    public void showAppDownloadTip() {
        downloadTipView.show();
    }

    /**
     * Swaps the event view for the conditions view and hides the back text, which goBack later
     * restores. The bind and recharge buttons show only for a pending phone binding or pending
     * money, and the list gets the non-sharing items.
     */
    public void showConditions(AuthInfo authInfo) {
        conditionArea.setVisibility(View.VISIBLE);
        eventArea.setVisibility(View.GONE);
        backTextView.setVisibility(View.GONE);
        bindButton.setVisibility(authInfo.hasPendingPhoneBind() ? View.VISIBLE : View.GONE);
        rechargeButton.setVisibility(authInfo.hasPendingMoney() ? View.VISIBLE : View.GONE);
        conditionAdapter.replaceItems(authInfo.getNonSharingItems(), true);
    }

    @Override
    public void onClick(View view) {
        // Bind opens the phone page in the parent's container with a back-stack entry; recharge
        // closes the activity.
        if (view == bindButton) {
            ((FrgVoucherControl) getParentFragment()).getSwitcher().showBindPhone();
        } else if (view == rechargeButton) {
            activity.finish();
        }
    }

}

/*
 * Lists the user's gifts in the user center, shows one gift's detail over the list, and handles
 * claiming or downloading. GiftPresenter loads and claims gifts and reports through onList,
 * onNotice and the two onError overloads. onList sorts the gifts, fills GiftAdapter, toggles the
 * empty tip and updates the StatusChecker flag and the activity's gift tip. The showingDetail flag
 * connects an item click, which opens the detail and changes the title, with goBack, which closes
 * it. A sole gift needs the client app: if it is missing, the download tip keeps the gift in its
 * tag and, once confirmed, downloads the installer and passes its path and package id to AppUtils.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.account.GiftPresenter;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.contract.GiftCallbacks;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.coupon.Notice;
import com.brilatra.sdk.ui.adapter.GiftAdapter;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.view.GiftDetailView;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.Downloader;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FrgGift extends FrgUserCenterTitleBase implements GiftCallbacks.GiftResultCallback, GiftAdapter.OnGiftClickListener {
    private GiftCallbacks.GiftListCallback giftPresenter = new GiftPresenter(this);
    private ListView giftList = null;
    private GiftAdapter giftAdapter;
    private TextView emptyTip;
    private UserCenterNetStateTipView netErrorTip;
    private GiftDetailView giftDetailView;
    /**
     * True while the detail view is open; goBack uses it to close the detail and refreshList uses
     * it to redraw the detail.
     */
    private boolean showingDetail = false;
    private View rootView;
    private UserCenterTipView downloadTip;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_gift"), null);
        this.rootView = view;
        initView(view);
        return view;
    }

    @Override
    protected void goBack() {
        // With no detail open this override does nothing, so the list screen stays as it is.
        if (showingDetail) {
            giftDetailView.hide();
            showingDetail = false;
            // Restores the list title, undoing the title change made when an item was clicked.
            setupTitleBarWithResKey(rootView, "ml_gift", false);
        }
    }

    private void initView(View view) {
        setupTitleBarWithResKey(view, "ml_gift", false);

        netErrorTip = (UserCenterNetStateTipView) view.findViewById(ResourceUtils.getIdId("tipv_netError"));

        giftList = (ListView) view.findViewById(ResourceUtils.getIdId("lv_gift"));
        emptyTip = (TextView) view.findViewById(ResourceUtils.getIdId("tv_noGiftTip"));
        giftDetailView = (GiftDetailView) view.findViewById(ResourceUtils.getIdId("v_giftDetail"));
        // Both the detail view and the adapter get this fragment as their listener.
        giftDetailView.setCallback(this);
        giftAdapter = new GiftAdapter(activity, this);
        giftList.setAdapter(giftAdapter);
        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showingDetail = true;
                setupTitleBarWithResKey(rootView, "ml_gift_detail", true);
                // The detail is filled from the adapter's item at the clicked position, so it
                // shows the same object the list row shows.
                giftDetailView.bind(giftAdapter.getItem(position));
            }
        });

        netErrorTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView self) {
                // Retrying from the network error tip reloads the whole list.
                giftPresenter.loadGifts();
            }
        });

        downloadTip = (UserCenterTipView) view.findViewById(ResourceUtils.getIdId("tipv_giftDownload"));
        // The tip text is formatted with the app name from the channel config.
        downloadTip.setContentText(ResourceUtils.getFormattedString("ml_tip_download_hey_app", ChannelConfig.getChannelConfig().getAppName()));
        downloadTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView self) {
                // do download
                GiftList.Gift gift = (GiftList.Gift) self.getTag();
                Logger.debug("gift id:" + gift.getPackageId() + " name: " + gift.getPackageName());

                // 开始下载
                ToastUtils.showShort(ResourceUtils.getString("ml_start_download_please_wait"));
                // The download URL comes from SdkApi, not from the gift; the gift only supplies
                // the package id once the download is done.
                Downloader.Request request = new Downloader.Request(SdkApi.getInstance().getDownloadUrl());
                Downloader.getInstance().download(request, new Downloader.Callback() {
                    @Override
                    public void onDownloaded(File saveFile) {
                        // The gift is read from the tip's tag again at completion, so it is
                        // whichever gift the tip holds when the download ends.
                        GiftList.Gift gift = (GiftList.Gift) downloadTip.getTag();
                        Logger.debug("下载完成 保存路径--> " + saveFile.getAbsolutePath());
                        AppUtils.sendGiftWhenInstalled(saveFile.getAbsolutePath(), gift.getPackageId());
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showShort(errMsg);
                    }

                    @Override
                    public void onFailed(int retCode, String retMsg) {
                        ToastUtils.showShort(retMsg);
                    }
                }, false);

                // The tip closes as soon as the download call returns; after that, results reach
                // the user only through the callback toasts.
                self.hide();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows a loading state before the first load; onList hides it and onError replaces it
        // with the network error.
        netErrorTip.showLoadingAndHide();
        giftPresenter.loadGifts();
    }

    @Override
    public void onList(List<GiftList.Gift> gifts) {
        // Sorts the given list in place by the gifts' natural order before the adapter takes it.
        Collections.sort(gifts);
        giftAdapter.replaceItems(gifts, true);

        // The empty tip is shown only when the adapter ends up with zero gifts.
        emptyTip.setVisibility(giftAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        netErrorTip.hide();
        updateTipState();
    }

    @Override
    public void onError(String message) {
        netErrorTip.showNetworkError();
    }

    @Override
    public void onNotice(Notice notice) {
        refreshList();
    }

    private void updateTipState() {
        // The flag mirrors whether any gift can be claimed, and the activity, assumed to be
        // AtyUserCenter, redraws its tip only while it is not finishing.
        StatusChecker.setFlagged(giftAdapter.hasClaimableGift());
        if (activity != null && !activity.isFinishing())
            ((AtyUserCenter) activity).updateGiftTip();
    }

    private void refreshList() {
        // Redraws the adapter's current items without reloading, so it shows changes already made
        // to those gift objects.
        giftAdapter.notifyDataSetChanged();
        updateTipState();
        if (showingDetail)
            giftDetailView.refresh();
    }

    @Override
    public void onError(String tip, Integer result) {
        // A result of 33 refreshes the list before the toast; any other code only shows the toast.
        if (result.intValue() == 33) {
            refreshList();
        }
        ToastUtils.showLong(tip);
    }

    @Override
    public void onGiftClick(GiftList.Gift gift) {
        // Only gifts with status 1 react to a click; any other status is ignored.
        if (gift.getStatus() == 1) {
            if (gift.isSole()) {
                // Sole gifts go through the client app: download and install it first if it is
                // missing, otherwise send the gift to it directly.
                boolean needInstall = !AppUtils.isClientAppInstalled();
                if (needInstall) {
                    downloadTip.setTag(gift);
                    downloadTip.show();
                } else {
                    AppUtils.sendGift(gift.getPackageId());
                }
            } else {
                // Other gifts are claimed through the presenter, which reports back via onNotice
                // or onError.
                giftPresenter.claimGift(gift);
            }
        }
    }


}

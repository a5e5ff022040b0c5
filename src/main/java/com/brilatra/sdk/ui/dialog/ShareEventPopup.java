/*
 * Presents a full-screen promotion banner taken from VoucherCache, shown only after its first
 * image has loaded. showBanner checks the banner data and loads the image. Then, on the UI thread,
 * it hides the floating button, fills the ImageView and centres the window on the activity.
 * Closing through either control, or any other dismissal, shows the floating button again through
 * FlowViewManager, and tapping the banner also opens the user center.
 */
package com.brilatra.sdk.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brilatra.sdk.coupon.CouponPage;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.flow.FlowViewManager;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.image.ImageLoader;

public class ShareEventPopup extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private ImageView bannerView;
    private ImageView closeButton;
    /**
     * Read once when the popup is built; later changes in VoucherCache do not reach this instance.
     */
    private CouponPage.ShareActivity bannerData = VoucherCache.getShareEvent();

    public ShareEventPopup(@NonNull Activity context) {
        this.context = context;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        LayoutInflater inflater = LayoutInflater.from(ActivityTracker.getApplication());
        View root = inflater.inflate(ResourceUtils.getLayoutId("ml_dialog_recharge_share_event"), null);
        bannerView = (ImageView) root.findViewById(ResourceUtils.getIdId("iv_activityBanner"));
        closeButton = (ImageView) root.findViewById(ResourceUtils.getIdId("iv_cancel"));

        closeButton.setOnClickListener(this);
        bannerView.setOnClickListener(this);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            this.dismiss();
        } else if (v == bannerView) {
            this.dismiss();
            // Dismiss runs first, so the floating button is restored before the user center
            // starts.
            AtyUserCenter.start(context, 3);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the floating button that showBanner hid; FlowViewManager hides it instead when
        // no user is signed in.
        FlowViewManager.getInstance().showFlowView(context);
    }

    public void showBanner() {
        // Only the first banner is used, and it must pass isHttpUrl; anything else logs a warning
        // and nothing is shown.
        if (bannerData == null || bannerData.getBanners() == null || bannerData.getBanners().size() <= 0
                || !bannerData.getBanners().get(0).isHttpUrl()) {
            DebugLog.warn("活动banner数据有问题,不弹出活动banner");
            return;
        }
        // 图片是来自网络，需要等待图片下载成功再显示
        ImageLoader.getInstance().load(context, bannerData.getBanners().get(0).getImage(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The image may arrive after the activity has begun finishing; then
                        // nothing is shown and the floating button stays as it was.
                        if (context.isFinishing()) {
                            return;
                        }
                        // 隐藏浮点
                        FlowViewManager.getInstance().hideFlowView(context);

                        // 显示活动banner
                        ImageLoader.getInstance().display(bannerData.getBanners().get(0).getImage(), bannerView, null);
                        Logger.d("onLoadImageSuccess -->show voucher activity dialog");
                        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });
            }

            @Override
            public void onFailure() {
                // On a failed load nothing is shown and the floating button is left untouched.
                Logger.d("onLoadImageFailure");
            }
        });
    }
}

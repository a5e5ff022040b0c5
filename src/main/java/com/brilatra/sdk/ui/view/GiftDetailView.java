/*
 * Shows the details of one gift package: title, description, redemption steps ending with the
 * valid period, remaining share with a progress bar, the redeem code, the brand name and an action
 * button. bind stores the gift, makes the view visible and calls refresh, which fills every field
 * and chooses the controls by status. With status 1 the button reads "领取" and a click goes to the
 * OnGiftClickListener. With status 2 the code is shown and the copy text puts it on the clipboard.
 * With status 3 the button reads "领完了" and has no listener. onMeasure fills the parent's height
 * unless the view is gone.
 */
package com.brilatra.sdk.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.ui.adapter.GiftAdapter;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;

public class GiftDetailView extends LinearLayout implements View.OnClickListener {

    private Button actionButton;
    private TextView contentText;
    private TextView dateText;
    private TextView titleText;
    private TextView codeText;
    private TextView remainText;
    private TextView brandText;
    private TextView copyText;
    private GiftList.Gift gift;
    private GiftAdapter.OnGiftClickListener callback;
    private View flagLayout;
    private ProgressBar progressBar;
    private View remainLayout;
    private View codeLayout; // lyt_giftCode

    public GiftDetailView(Context context) {
        this(context, null);
    }

    public GiftDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // In the layout editor nothing is inflated and every child field stays null.
        if (!isInEditMode()) {
            // Inflating with this as the root attaches the layout's children directly to this
            // view, which is why initViews can find them with findViewById right after.
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdIn(context, "ml_view_gift_detail"), this);
            initViews();
        }
    }

    /**
     * Takes the full parent height unless the view is gone, then measures to zero height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        Logger.info("parent height size: " + size);
        // INVISIBLE still reserves the full height, but GONE measures to zero. For example, a
        // parent size of 600 gives EXACTLY 600 when visible or invisible, and EXACTLY 0 when gone.
        super.onMeasure(widthMeasureSpec, (getVisibility() == View.VISIBLE || getVisibility() == View.INVISIBLE)
                ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) :
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
    }

    /**
     * The callback may stay null; a click on a gift whose status is not 2 then does nothing.
     */
    public void setCallback(GiftAdapter.OnGiftClickListener callback) {
        this.callback = callback;
    }

    protected void initViews() {
        titleText = (TextView) findViewById(ResourceUtils.getIdId("tv_giftTitle"));
        codeText = (TextView) findViewById(ResourceUtils.getIdId("tv_giftCode"));
        contentText = (TextView) findViewById(ResourceUtils.getIdId("tv_giftContent"));
        dateText = (TextView) findViewById(ResourceUtils.getIdId("tv_giftDate"));
        actionButton = (Button) findViewById(ResourceUtils.getIdId("btn_operation"));
        remainText = (TextView) findViewById(ResourceUtils.getIdId("tv_remainState"));
        brandText = (TextView) findViewById(ResourceUtils.getIdId("tv_brandName"));
        copyText = (TextView) findViewById(ResourceUtils.getIdId("tv_copy"));
        codeLayout = findViewById(ResourceUtils.getIdId("lyt_giftCode"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getIdId("pgb_process"));
        remainLayout = findViewById(ResourceUtils.getIdId("lyt_remainState"));
        flagLayout = findViewById(ResourceUtils.getIdId("lyt_giftFlag"));
    }

    @Override
    public void onClick(View v) {
        // Listeners are attached only in refresh, so a click always follows a bind and gift is
        // set. Status 2 copies the cdkey as plain text and shows a short toast.
        if (gift.getStatus() == 2) { // Copy Action
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("粘贴礼包码", gift.getCdkey());
            manager.setPrimaryClip(clipData);
            ToastUtils.showShort("礼包码已复制到剪贴板!");
        } else if (callback != null) { // Get Action
            callback.onGiftClick(gift);
        }
    }

    /**
     * GONE makes onMeasure report zero height, and a later bind makes the view visible again.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void bind(GiftList.Gift gift) {
        // Visibility is set before refresh fills the fields, so the next measure pass uses the
        // full parent height.
        setVisibility(VISIBLE);
        this.gift = gift;
        refresh();
    }

    public void refresh() {
        // Requires a bound gift; calling refresh before bind fails on the null gift.
        this.titleText.setText(gift.getPackageName());
        this.contentText.setText(gift.getDescription());
        this.dateText.setText("1.复制礼包兑换码\n2.进入游戏，打开游戏内对应礼包领取页面\n3.粘贴礼包码并领取\n4.礼包兑换截止日期: " + gift.formatValidPeriod());

        // Status 2 (code already received) hides the whole remaining-share section.
        if (gift.getStatus() == 2) {
            remainLayout.setVisibility(GONE);
        } else {
            remainLayout.setVisibility(VISIBLE);
            this.remainText.setText("剩余情况: " + AppUtils.formatDecimal(gift.getRemainRate()) + "%");
            // A remaining rate of exactly 0 hides the bar. Otherwise the cast drops the fraction,
            // so 37.8 sets progress 37, while the text shows the formatDecimal value.
            if (gift.getRemainRate() == 0) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress((int) gift.getRemainRate());
            }
        }

        // 兑换码可否可见？ 兑换码布局可见， 领取按钮消失
        codeLayout.setVisibility(gift.getStatus() == 2 ? VISIBLE : GONE);
        // The button and the code layout are always shown in opposite states, both decided by
        // status 2.
        actionButton.setVisibility(gift.getStatus() != 2 ? VISIBLE : GONE);
        flagLayout.setVisibility(gift.isSole() ? VISIBLE : GONE);
        this.brandText.setText(ChannelConfig.getChannelConfig().getAppName());
        // This view is reused across binds, so a status other than 1–3 leaves the button text,
        // colour and listener from the previous gift. Status 2 moves click handling to copyText
        // and clears the button's listener.
        switch (gift.getStatus()) {
            case 1:
                actionButton.setText("领取");
                actionButton.setTextColor(ResourceUtils.getColor(getContext(), "ml_text_color_common_lv1_white_a100"));
                actionButton.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_getgiftbtn_get"));
                actionButton.setOnClickListener(this);
                break;
            case 2:
                codeText.setText("礼包码: " + gift.getCdkey());
                copyText.setOnClickListener(this);
                actionButton.setOnClickListener(null);
                break;
            case 3:
                actionButton.setText("领完了");
                actionButton.setTextColor(ResourceUtils.getColor(getContext(), "ml_white_a30"));
                actionButton.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_getgiftbtn_unable_detail"));
                actionButton.setOnClickListener(null);
                break;
        }
    }

}

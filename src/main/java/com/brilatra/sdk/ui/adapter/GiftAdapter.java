/*
 * Renders each gift as a list row that shows either a claim button or the gift's code, depending
 * on the gift's status, and sends every row tap through one click handler. Status 2 shows the code
 * area and hides the button. Status 1 wires the button to this adapter with the gift stored as the
 * view tag, and status 3 gives the button a disabled look with no listener. onClick reads the tag
 * back: a status-2 gift has its key copied to the clipboard with a toast, and any other gift goes
 * to the optional OnGiftClickListener.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilatra.sdk.coupon.GiftList;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;

public class GiftAdapter extends BaseListAdapter<GiftList.Gift> implements View.OnClickListener {

    /**
     * May be null; onClick then ignores claim taps instead of forwarding them.
     */
    private OnGiftClickListener listener;

    public GiftAdapter(Context context, OnGiftClickListener listener) {
        super(context, ResourceUtils.getLayoutIdIn(context, "ml_item_gift"));
        this.listener = listener;
    }

    @Override
    protected void bindView(View view, GiftList.Gift gift, int pos) {
        TextView tvGiftTitle = findChildView(view, ResourceUtils.getIdId("tv_giftTitle"));
        TextView tvGiftContent = findChildView(view, ResourceUtils.getIdId("tv_giftContent"));
        TextView tvGiftCode = findChildView(view, ResourceUtils.getIdId("tv_giftCode"));
        TextView tvCopy = findChildView(view, ResourceUtils.getIdId("tv_copy"));
        TextView tvBrandName = findChildView(view, ResourceUtils.getIdId("tv_brandName"));
        View lytGiftFlag = findChildView(view, ResourceUtils.getIdId("lyt_giftFlag"));
        Button btnGetGift = findChildView(view, ResourceUtils.getIdId("btn_getGift"));
        View lytGiftCode = findChildView(view, ResourceUtils.getIdId("lyt_giftCode"));

        tvGiftTitle.setText(gift.getPackageName());
        tvGiftContent.setText(gift.getDescription());
        // Status 2 shows the code block and hides the button, and every other status, including
        // unknown ones, shows the button instead.
        lytGiftCode.setVisibility(gift.getStatus() == 2 ? View.VISIBLE : View.GONE);
        btnGetGift.setVisibility(gift.getStatus() == 2 ? View.GONE : View.VISIBLE);
        lytGiftFlag.setVisibility(gift.isSole() ? View.VISIBLE : View.GONE);
        tvBrandName.setText(ChannelConfig.getChannelConfig().getAppName());
        // The default branch leaves the button's text, colour, background and listener as they
        // already were on this view.
        switch (gift.getStatus()) {
            case 1:// 领取
                btnGetGift.setText("\u9886\u53d6");
                btnGetGift.setTextColor(ResourceUtils.getColor(context, "ml_text_color_common_lv1_white_a100"));
                btnGetGift.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_getgiftbtn_get"));
                // The listener and the tag go together: onClick needs the tag to know which gift
                // was tapped.
                btnGetGift.setOnClickListener(this);
                btnGetGift.setTag(gift);
                break;
            case 3:// 领完了
                btnGetGift.setText("\u9886\u5b8c\u4e86");
                btnGetGift.setTextColor(ResourceUtils.getColor(context, "ml_text_color_common_lv2_white_a60"));
                btnGetGift.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_getgiftbtn_unable"));
                // Clearing the listener makes taps on an exhausted gift do nothing.
                btnGetGift.setOnClickListener(null);
                break;
            case 2:// 复制
                tvGiftCode.setText("\u793c\u5305\u7801: " + gift.getCdkey());
                // Tapping the copy link reaches onClick, which sees status 2 and copies the key.
                tvCopy.setOnClickListener(this);
                tvCopy.setTag(gift);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true at the first gift with status 1 and false for a null or empty list. For
     * example, statuses [2, 3, 1] return true on the third item, and [2, 3] return false.
     */
    public boolean hasClaimableGift() {
        if (dataList != null && dataList.size() > 0) {
            for (GiftList.Gift gift : dataList) {
                if (gift.getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in bindView, so this cast relies on only the claim button and copy link
        // using this listener.
        GiftList.Gift gift = (GiftList.Gift) v.getTag();
        // The status is read at tap time, so a gift whose status changed since binding follows its
        // new status.
        if (gift.getStatus() == 2) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("\u7c98\u8d34\u793c\u5305\u7801", gift.getCdkey());
            cmb.setPrimaryClip(clipData);
            ToastUtils.showShort("\u793c\u5305\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f!");
        } else if (listener != null) {
            listener.onGiftClick(gift);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(GiftList.Gift gift);
    }
}

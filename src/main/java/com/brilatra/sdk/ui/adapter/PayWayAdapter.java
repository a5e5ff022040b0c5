/*
 * Builds a fixed list of payment options in the constructor and marks the one matching the
 * requested channel as selected. The order is black bean (optional), then ZFB and
 * WEIFUTONG_WEIXIN, then remittance (optional). bindView draws each row's selected look and stores
 * its PayWay under a view-tag key. onClick reads it back, makes that entry the only selected one
 * and refreshes the list. getSelectedChannel reports the current choice. The nested PayWay model
 * is also used by SingleSelPayWayAdapter.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatra.sdk.pay.PayType;
import com.brilatra.sdk.util.ResourceUtils;

public class PayWayAdapter extends BaseListAdapter<PayWayAdapter.PayWay> implements View.OnClickListener {

    /**
     * Both stay null until a channel matches in the constructor or a row is clicked, so
     * getSelectedChannel can return null.
     */
    private PayWay selectedWay;
    private PayType selectedChannel;

    public PayWayAdapter(Context context, PayType selectedChannel, boolean isExistBB, boolean isExistRem) {
        super(context, ResourceUtils.getLayoutIdIn(context, "ml_item_payway_list"));
        // With both flags true the list is BB, ZFB, WX, remittance (4 entries); with both false it
        // is just ZFB and WX.
        if (isExistBB) {
            PayWay bb = new PayWay(PayType.TYPE_BLACK_BEAN, ResourceUtils.getString("ml_vcoin_balance"), ResourceUtils.getDrawableId("ml_sel_vcoin_logo"));
            dataList.add(bb);
        }
        PayWay zfb = new PayWay(PayType.TYPE_ZFB, ResourceUtils.getString("ml_alipay"), ResourceUtils.getDrawableId("ml_sel_alipay_logo"));
        PayWay wx = new PayWay(PayType.TYPE_WEIFUTONG_WEIXIN, ResourceUtils.getString("ml_wechatPay"), ResourceUtils.getDrawableId("ml_sel_wechat_logo"));

        dataList.add(zfb);
        dataList.add(wx);

        if (isExistRem) {
            PayWay remittance = new PayWay(PayType.TYPE_HANDWORK_REMITTANCE, ResourceUtils.getString("ml_handwork_remittance"), ResourceUtils.getDrawableId("ml_sel_remittance_logo"));
            dataList.add(remittance);
        }

        // Only the first matching entry is selected. If the channel is not in the list, for
        // example black bean without isExistBB, nothing is selected.
        for (PayWay way : dataList) {
            if (way.getPayChannel() == selectedChannel) {
                way.setSelected(true);
                this.selectedChannel = way.getPayChannel();
                this.selectedWay = way;
                break;
            }
        }
    }

    @Override
    protected void bindView(View view, PayWay data, int position) {
        RelativeLayout lytRoot = findChildView(view, ResourceUtils.getIdId("lyt_root"));
        TextView tvPayway = findChildView(view, ResourceUtils.getIdId("tv_way"));
        ImageView ivSelFlag = findChildView(view, ResourceUtils.getIdId("iv_selFlag"));
        ImageView ivPaywayLogo = findChildView(view, ResourceUtils.getIdId("iv_paywayLogo"));

        ivPaywayLogo.setImageResource(data.getIconResId());
        tvPayway.setText(data.getName());
        // The selected flag drives the check mark's visibility, the selected state of the logo and
        // text, and the row background.
        ivSelFlag.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        ivPaywayLogo.setSelected(data.isSelected());
        tvPayway.setSelected(data.isSelected());
        if (data.isSelected()) {
            view.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_paywaybtn_selected"));
        } else {
            view.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_rbtn_paywaybtn_normal"));
        }
        // setTag(int, Object) needs a resource id as its key, and the layout id is one. onClick
        // must read with the same key.
        view.setTag(ResourceUtils.getLayoutIdIn(context, "ml_item_payway_list"), data);
        // The whole row is clickable, not only its text or icon.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PayWay dataTag = (PayWay) v.getTag(ResourceUtils.getLayoutIdIn(context, "ml_item_payway_list"));
        this.selectedChannel = dataTag.getPayChannel();
        this.selectedWay = dataTag;
        // Compared by reference, so after a click exactly one entry is selected.
        for (PayWay way : dataList) {
            way.setSelected(way == dataTag);
        }
        // Rebinding is needed for the new selection to show, because bindView reads isSelected.
        notifyDataSetChanged();
    }

    public PayType getSelectedChannel() {
        return selectedChannel;
    }

    /**
     * One payment option: channel, display name, icon drawable id and a mutable selected flag that
     * the adapters set.
     */
    public static class PayWay {
        private PayType payChannel;
        private String name;
        private int iconResId;
        private boolean isSelected;

        /**
         * Package-private, so only classes in this package create options.
         */
        PayWay(PayType payChannel, String name, int iconResId) {
            this.payChannel = payChannel;
            this.name = name;
            this.iconResId = iconResId;
        }

        public PayType getPayChannel() {
            return payChannel;
        }

        public String getName() {
            return name;
        }

        public int getIconResId() {
            return iconResId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Used in SingleSelPayWayAdapter's debug log of each bound row.
         */
        @Override
        public String toString() {
            return "PayWay{" +
                    "payChannel=" + payChannel +
                    ", paywayName='" + name + '\'' +
                    ", ivResId=" + iconResId +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}

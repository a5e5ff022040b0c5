/*
 * Shows the same payment options as PayWayAdapter, in the same order with the same first-match
 * initial selection, but with its own layout and no click handling of its own. Selection changes
 * only through setSelectedWay, which callers must follow with a list refresh. Rows show the choice
 * through the flag image's selected state.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatra.sdk.pay.PayType;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

public class SingleSelPayWayAdapter extends BaseListAdapter<PayWayAdapter.PayWay> {

    /**
     * Null when the default channel is not in the list, and getSelectedChannel then throws a
     * NullPointerException.
     */
    private PayWayAdapter.PayWay selectedWay;

    public SingleSelPayWayAdapter(Context context) {
        // Gives ZFB preselected among just ZFB and WX.
        this(context, PayType.TYPE_ZFB, false, false);
    }

    public SingleSelPayWayAdapter(Context context, PayType defaultPayChannel, boolean isExistBB, boolean isExistRem) {
        super(context, ResourceUtils.getLayoutIdIn(context, "ml_item_single_sel_payway_list"));
        if(isExistBB) {
            PayWayAdapter.PayWay bb = new PayWayAdapter.PayWay(PayType.TYPE_BLACK_BEAN, ResourceUtils.getString("ml_vcoin_balance"), ResourceUtils.getDrawableId("ml_sel_vcoin_logo"));
            dataList.add(bb);
        }
        PayWayAdapter.PayWay zfb = new PayWayAdapter.PayWay(PayType.TYPE_ZFB, ResourceUtils.getString("ml_alipay"), ResourceUtils.getDrawableId("ml_sel_alipay_logo"));
        PayWayAdapter.PayWay wx = new PayWayAdapter.PayWay(PayType.TYPE_WEIFUTONG_WEIXIN, ResourceUtils.getString("ml_wechatPay"), ResourceUtils.getDrawableId("ml_sel_wechat_logo"));

        dataList.add(zfb);
        dataList.add(wx);
        
        if (isExistRem) {
            PayWayAdapter.PayWay remittance = new PayWayAdapter.PayWay(PayType.TYPE_HANDWORK_REMITTANCE, ResourceUtils.getString("ml_handwork_remittance"), ResourceUtils.getDrawableId("ml_sel_remittance_logo"));
            dataList.add(remittance);
        }

        for (PayWayAdapter.PayWay way : dataList) {
            if (way.getPayChannel() == defaultPayChannel) {
                way.setSelected(true);
                selectedWay = way;
                break;
            }
        }
    }

    @Override
    protected void bindView(View view, PayWayAdapter.PayWay data, int position) {
        // Logs every bind with the position and the PayWay's toString.
        Logger.debug("itemViewOpt : " + position + "  model:" + data.toString());
        RelativeLayout lytRoot = findChildView(view, ResourceUtils.getIdId("lyt_root"));
        TextView tvPayway = findChildView(view, ResourceUtils.getIdId("tv_way"));
        ImageView ivSelFlag = findChildView(view, ResourceUtils.getIdId("iv_selFlag"));
        ImageView ivPaywayLogo = findChildView(view, ResourceUtils.getIdId("iv_paywayLogo"));

        ivPaywayLogo.setImageResource(data.getIconResId());
        tvPayway.setText(data.getName());
        // Selection is shown only through the flag's selected state, not its visibility or the row
        // background.
        ivSelFlag.setSelected(data.isSelected());
        // Uses the same tag key as PayWayAdapter, so code reading that key gets this row's PayWay.
        view.setTag(ResourceUtils.getLayoutIdIn(context, "ml_item_payway_list"), data);
    }

    public PayType getSelectedChannel() {
        return selectedWay.getPayChannel();
    }

    public PayWayAdapter.PayWay getSelectedWay() {
        return selectedWay;
    }

    /**
     * Reselects by reference, so a PayWay not in the list is stored but leaves every entry
     * unselected. No notify call is made, so rows update only on the next refresh.
     */
    public void setSelectedWay(PayWayAdapter.PayWay selectedWay) {
        this.selectedWay = selectedWay;
        for (PayWayAdapter.PayWay way : dataList) {
            way.setSelected(way == selectedWay);
        }
    }
}

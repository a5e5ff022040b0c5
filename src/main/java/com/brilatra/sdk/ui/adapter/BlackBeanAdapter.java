/*
 * Shows purchasable items from a goods response as a single-choice list: the selected row gets a
 * flag icon and a highlighted background, and getSelectedItem returns it. setItems preselects the
 * first item, and clicking a row selects it and clears every other. Each row view carries its item
 * under a keyed tag so the click handler can find it.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.coupon.GoodsResponse.BlackBeanItem;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.List;

public class BlackBeanAdapter extends BaseListAdapter<BlackBeanItem> implements View.OnClickListener {

    private BlackBeanItem selectedItem = null;

    public BlackBeanAdapter(Context context) {
        super(context, ResourceUtils.getLayoutIdIn(context, "ml_item_blackbeanlist"));
    }

    @Override
    protected void bindView(View convertView, BlackBeanItem item, int pos) {
        TextView tvBlackBean = findChildView(convertView, ResourceUtils.getIdId("tv_number"));
        TextView tvMoney = findChildView(convertView, ResourceUtils.getIdId("tv_price"));
        ImageView ivFlag = findChildView(convertView, ResourceUtils.getIdId("iv_selFlag"));
        View lytRoot = findChildView(convertView, ResourceUtils.getIdId("lyt_root"));
        // the layout's texts are the format templates: keep them for the row's next item
        if (tvBlackBean.getTag() == null) {
            tvBlackBean.setTag(tvBlackBean.getText().toString());
            tvMoney.setTag(tvMoney.getText().toString());
        }

        // Formats from the saved template, so rebinding a recycled row never formats
        // already-formatted text.
        String blackBeanText = String.format((String) tvBlackBean.getTag(), item.getTotalBlackBean());
        tvBlackBean.setText(blackBeanText);

        String priceText = String.format((String) tvMoney.getTag(), AppUtils.formatDecimal(item.getPrice()));
        tvMoney.setText(priceText);

        // The flag icon, background and text selected state all follow the item's own selected
        // flag.
        ivFlag.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        if (item.isSelected()) {
            lytRoot.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_recharge_item_btn_selected"));
        } else {
            lytRoot.setBackgroundResource(ResourceUtils.getDrawableId("ml_shape_recharge_item_btn_normal"));
        }

        tvBlackBean.setSelected(item.isSelected());

        // The tag key is the row layout's resource id, which keeps the plain tag free for
        // findChildView's cache.
        convertView.setTag(ResourceUtils.getLayoutIdIn(context, "ml_item_blackbeanlist"), item);
        convertView.setOnClickListener(this);
    }

    public BlackBeanItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onClick(View v) {
        BlackBeanItem model = (BlackBeanItem) v.getTag(ResourceUtils.getLayoutId("ml_item_blackbeanlist"));
        selectedItem = model;
        // Selection compares by identity, so exactly the clicked object is marked;
        // notifyDataSetChanged then rebinds every row with its new state.
        for (BlackBeanItem item : dataList) {
            item.setSelected((item == model));
        }

        notifyDataSetChanged();
    }

    @Override
    public <K extends BlackBeanItem> void setItems(List<K> items) {
        super.setItems(items);
        // Only the first item is marked here; an empty list leaves selectedItem as it was.
        if (dataList != null && dataList.size() > 0) {
            dataList.get(0).setSelected(true);
            selectedItem = dataList.get(0);
        }
    }
}

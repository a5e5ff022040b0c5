/*
 * Lists authorization conditions as numbered rows, each with its formatted text and an image
 * showing whether the condition is done.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.coupon.AuthInfo.AuthItem;
import com.brilatra.sdk.util.ResourceUtils;

public class ConditionAdapter extends BaseListAdapter<AuthItem> {

    public ConditionAdapter(Context context) {
        super(context, ResourceUtils.getLayoutId("ml_item_condition_list"));
    }

    @Override
    protected void bindView(View convertView, AuthItem item, int pos) {
        TextView tvMeet = findChildView(convertView, ResourceUtils.getIdId("tv_condition"));
        TextView tvPosition = findChildView(convertView, ResourceUtils.getIdId("tv_index"));
        ImageView ivFlag = findChildView(convertView, ResourceUtils.getIdId("tv_statusFlag"));

        // Numbers start at 1: position 0 shows "1.", since pos + 1 is added as ints before the
        // string is appended.
        tvPosition.setText(pos + 1 + ".");
        tvMeet.setText(item.getFormattedText());

        ivFlag.setImageResource(ResourceUtils.getDrawableId(item.isDone() ? "ml_ic_condition_is_complete"
                : "ml_ic_condition_not_complete"));
    }
}

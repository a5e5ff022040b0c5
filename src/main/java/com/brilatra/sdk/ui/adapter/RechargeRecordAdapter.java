/*
 * Fills one row per order with its trade number, product title, face-value text, amount,
 * completion time and paid text. Each value comes from OrderList.OrderItem's text getters. It uses
 * the context-free BaseListAdapter constructor with the record layout.
 */
package com.brilatra.sdk.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.brilatra.sdk.coupon.OrderList;
import com.brilatra.sdk.util.ResourceUtils;

public class RechargeRecordAdapter extends BaseListAdapter<OrderList.OrderItem>{

    public RechargeRecordAdapter() {
        super(ResourceUtils.getLayoutId("ml_item_recharge_record"));
    }

    @Override
    protected void bindView(View view, OrderList.OrderItem data, int pos) {
        TextView tvOrderId = findChildView(view, ResourceUtils.getIdId("tv_orderId"));
        TextView tvProductName = findChildView(view, ResourceUtils.getIdId("tv_productName"));
        TextView tvOrderAmount = findChildView(view, ResourceUtils.getIdId("tv_orderAmount"));
        TextView tvCouponDesc = findChildView(view, ResourceUtils.getIdId("tv_couponDesc"));
        TextView tvRealMoney = findChildView(view, ResourceUtils.getIdId("tv_realMoney"));
        TextView tvTime = findChildView(view, ResourceUtils.getIdId("tv_time"));

        // A fixed label is placed before the trade number.
        tvOrderId.setText("\u8ba2\u5355\u7f16\u53f7: " + data.getTradeNo());
        tvProductName.setText(data.getTitle());

        tvCouponDesc.setText(data.getFaceValueText());
        // A fixed unit suffix is added to the amount text, while the other fields are shown as
        // returned.
        tvOrderAmount.setText(data.getAmountText() + "\u5143");
        tvTime.setText(data.getCompletionText());
        tvRealMoney.setText(data.getPaidText());
    }
}

/*
 * Renders coupons as list rows, styled by whether the server marks them valid, with the face value
 * drawn per coupon type. In selectable mode a row click toggles a single selection: clicking the
 * selected coupon clears it, clicking another marks only that one. selectedVoucher is kept in step
 * both by onClick and by bindView, which records any coupon already flagged selected as its row is
 * bound.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.coupon.CouponList.Coupon;
import com.brilatra.sdk.util.ResourceUtils;

public class VoucherAdapter extends BaseListAdapter<Coupon> implements View.OnClickListener {

    /**
     * Resource id of the row layout, used as the key for storing each row's coupon with
     * setTag(key, value).
     */
    private int tagKey;
    private boolean selectable = false;
    private Coupon selectedVoucher;

    public VoucherAdapter(Context context) {
        super(context, ResourceUtils.getLayoutIdIn(context, "ml_item_voucher"));
        this.tagKey = ResourceUtils.getLayoutIdIn(context, "ml_item_voucher");
    }

    public VoucherAdapter(Context context, boolean selectable) {
        this(context);
        this.selectable = selectable;
    }

    @Override
    protected void bindView(View convertView, Coupon item, int pos) {
        TextView tvAmount = findChildView(convertView, ResourceUtils.getIdId("tv_voucherAmount"));
        TextView tvCondition = findChildView(convertView, ResourceUtils.getIdId("tv_voucherCondition"));
        TextView tvSource = findChildView(convertView, ResourceUtils.getIdId("tv_voucherSource"));
        TextView tvValidTime = findChildView(convertView, ResourceUtils.getIdId("tv_voucherValidTime"));
        TextView tvNumber = findChildView(convertView, ResourceUtils.getIdId("tv_voucherNumber"));
        TextView tvName = findChildView(convertView, ResourceUtils.getIdId("tv_couponType"));
        TextView tvApplyRange = findChildView(convertView, ResourceUtils.getIdId("tv_voucherApplyRange"));
        ImageView ivChecked = findChildView(convertView, ResourceUtils.getIdId("iv_voucherCheckedFlag"));
        View titleView = findChildView(convertView, ResourceUtils.getIdId("lyt_title"));

        // Valid coupons get the valid title background and a red amount; invalid ones the invalid
        // background and a grey amount.
        if (item.isValidAtServer()) {
            titleView.setBackgroundResource(ResourceUtils.getDrawableId("ml_bg_voucher_title_valid"));
            tvAmount.setTextColor(Color.parseColor("#F80628"));
        } else {
            titleView.setBackgroundResource(ResourceUtils.getDrawableId("ml_bg_voucher_title_invalid"));
            tvAmount.setTextColor(Color.parseColor("#999999"));
        }

        if (selectable) {
            // Binding also picks up a preselected coupon, so getSelectedVoucher reports it once
            // that row is drawn; if several are flagged, the last one bound wins.
            if (item.isSelected()) {
                ivChecked.setVisibility(View.VISIBLE);
                selectedVoucher = item;
            } else {
                ivChecked.setVisibility(View.GONE);
            }

            // Click handling is attached only in selectable mode, which is fixed at construction.
            convertView.setTag(tagKey, item);
            convertView.setOnClickListener(this);
        } else {
            ivChecked.setVisibility(View.GONE);
        }

        if ("VOUCHER".equals(item.getType())) {//代金券
            tvName.setText("代金券");
            String str = "";
            int smallTextStart;
            str = item.describeFaceValue() + "元";
            SpannableString spanString = new SpannableString(str);
            // Everything from the decimal point on, unit included, is drawn at a third of the
            // size; e.g. for the text 10.50元 the part .50元 is shrunk.
            smallTextStart = str.indexOf(".");
            RelativeSizeSpan span = new RelativeSizeSpan(0.33f);
            spanString.setSpan(span, smallTextStart, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvAmount.setText(spanString);
        } else if ("DISCOUNT".equals(item.getType())) {//折扣券
            tvName.setText("折扣券");
            String str = "";
            int smallTextStart;
            str = item.describeFaceValue() + "折";
            SpannableString spanString = new SpannableString(str);
            // With a decimal point, e.g. 8.5折, the part .5折 is shrunk; without one, e.g. 8折, only
            // the unit 折 is.
            if (str.contains(".")) {
                smallTextStart = str.indexOf(".");
            } else {
                smallTextStart = str.indexOf("折");
            }
            RelativeSizeSpan span = new RelativeSizeSpan(0.33f);
            spanString.setSpan(span, smallTextStart, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvAmount.setText(spanString);
        } else {
            // Unknown types fall back to the raw face value with no unit or size change.
            tvName.setText("类型未知");
            tvAmount.setText(String.valueOf(item.getFaceValue()));
        }

        String sourceDesc = ("来源: " + item.getAccessChannel());
        tvSource.setText(sourceDesc);

        String conditionDesc = item.describeUseCondition();
        tvCondition.setText(conditionDesc);

        String availableTime = item.describeValidPeriod();
        tvValidTime.setText("有效期限: " + availableTime);

        tvNumber.setText("优惠券号: " + item.getCouponCode());

        tvApplyRange.setText(item.getFormatLimitGame());
    }

    @Override
    public void onClick(View v) {
        Coupon item = (Coupon) v.getTag(tagKey);
        // Identity comparison: a second click on the selected coupon deselects it, leaving nothing
        // selected.
        if (selectedVoucher == item) {
            item.setSelected(false);
            selectedVoucher = null;
        } else {
            selectedVoucher = item;
            // Setting every other coupon's flag to false keeps at most one selected.
            for (Coupon voucher : dataList) {
                voucher.setSelected((voucher == item));
            }
        }

        notifyDataSetChanged();
    }

    public Coupon getSelectedVoucher() {
        return selectedVoucher;
    }
}

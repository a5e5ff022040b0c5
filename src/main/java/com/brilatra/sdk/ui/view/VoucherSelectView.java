/*
 * A voucher picker. show() makes it visible and, until a list has loaded, shows the loading state
 * and asks the presenter for usable vouchers. Results come back through onFirstItems, which sorts,
 * preselects the top voucher and calls onLoaded, or onFirstError, which shows the retry tip. The
 * back area or a valid confirm closes the panel and reports selectedVoucher through onSelected.
 * The comparator and the confirm check both read payInfo's price, so setPayInfo is needed first.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.account.VoucherPresenter;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.contract.VoucherCallbacks;
import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.ui.adapter.VoucherAdapter;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VoucherSelectView extends LinearLayout implements View.OnClickListener, VoucherCallbacks.VoucherListCallback {
    private View backArea;
    private VoucherCallbacks.VoucherLoader presenter = new VoucherPresenter(this);
    private ListView voucherList = null;
    private VoucherAdapter adapter;
    private UserCenterNetStateTipView netErrorView;
    private TextView noVoucherText;
    private Button confirmButton; //确定
    private SelectionListener listener;
    /**
     * Set only by a successful first load; once it is true, show and reload no longer request
     * data.
     */
    private boolean loaded = false;
    /**
     * Changed only by a valid confirm, so closing with the back area reports the previous choice,
     * which is null before the first confirm.
     */
    private CouponList.Coupon selectedVoucher;
    private PayInfo payInfo;

    public VoucherSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdIn(context, "ml_view_voucher_select"), this);
            initViews();
        }
    }

    public VoucherSelectView(Context context) {
        this(context, null);
    }


    public VoucherSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setPayInfo(PayInfo payInfo){
        this.payInfo = payInfo;
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void initViews() {
        backArea = findViewById(ResourceUtils.getIdId("lyt_backArea"));
        backArea.setOnClickListener(this);
        netErrorView = (UserCenterNetStateTipView) findViewById(ResourceUtils.getIdId("tipv_netError"));
        voucherList = (ListView) findViewById(ResourceUtils.getIdId("lv_voucher"));
        noVoucherText = (TextView) findViewById(ResourceUtils.getIdId("tv_noVoucherTip"));
        confirmButton = (Button) findViewById(ResourceUtils.getIdId("btn_confirm_voucher"));
        confirmButton.setOnClickListener(this);
        adapter = new VoucherAdapter(getContext(), true);
        voucherList.setAdapter(adapter);
        // Retry on the error tip reruns the same load.
        netErrorView.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView v) {
                presenter.loadCanUse(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backArea) {
            dismiss();
        } else if (v == confirmButton) {
            CouponList.Coupon coupon = adapter.getSelectedVoucher();
            // A null selection passes the check, so confirming with nothing selected reports null.
            if (coupon != null && !coupon.isUsableWith(payInfo.getPrice())) {
                ToastUtils.showLong("该代金券不符合使用条件!");
                return;
            }
            selectedVoucher = adapter.getSelectedVoucher();
            dismiss();
        }
    }

    /**
     * Every close, including the back area, reports selectedVoucher to the listener.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onSelected(selectedVoucher);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!loaded) {
            // The tip stays hidden while the delayed loading dialog is pending.
            netErrorView.showLoadingAndHide();
            presenter.loadCanUse(false);
        }
    }

    public void reload() {
        if (!loaded) {
            presenter.loadCanUse(false);
        }
    }

    @Override
    public void onFirstItems(List<CouponList.Coupon> vouchers) {
        loaded = true;
        // After sorting, index 0 is the best usable voucher. For example, at price 100, usable
        // face values 10 and 30 sort as 30 then 10, and unusable vouchers follow by newest access
        // date.
        Collections.sort(vouchers, voucherComparator);

        if (vouchers != null && vouchers.size() > 0) {
            vouchers.get(0).setSelected(true);
        }
        adapter.replaceItems(vouchers, true);
        // An empty list shows the no-voucher text instead.
        noVoucherText.setVisibility(adapter.getCount() > 0 ? GONE : VISIBLE);
        netErrorView.hide();

        if (listener != null) {
            listener.onLoaded(vouchers);
        }

    }

    @Override
    public void onSecondItems(List<CouponList.Coupon> vouchers) {
    }

    @Override
    public void onFirstError(ApiResult error) {
        // A failed load while hidden stays silent, and loaded stays false, so the next show
        // retries.
        if (getVisibility() == View.VISIBLE) {
            netErrorView.showNetworkError();
        }
    }

    @Override
    public void onSecondError(ApiResult error) {
    }

    public void setCallback(SelectionListener listener) {
        this.listener = listener;
    }

    // Usable vouchers first (higher face value first), then the rest
    private Comparator<CouponList.Coupon> voucherComparator = new Comparator<CouponList.Coupon>() {
        @Override
        public int compare(CouponList.Coupon v1, CouponList.Coupon v2) {
            boolean usable1 = v1.isUsableWith(payInfo.getPrice());
            boolean usable2 = v2.isUsableWith(payInfo.getPrice());
            if (usable1 && usable2) {
                // Descending face value, so 30 sorts before 10.
                return v1.getFaceValue() < v2.getFaceValue() ? 1 : (v1.getFaceValue() > v2.getFaceValue() ? -1 : 0);
            } else if (!usable1 && !usable2) {
                // Descending access date, so the newest unusable voucher comes first.
                return v1.getAccessDate() < v2.getAccessDate() ? 1 : (v1.getAccessDate() > v2.getAccessDate() ? -1 : 0);
            } else {
                // A usable voucher always sorts ahead of an unusable one.
                return !usable1 ? 1 : -1;
            }
        }
    };

    /**
     * onSelected fires on every dismiss; onLoaded fires after each successful first list.
     */
    public interface SelectionListener {
        void onSelected(CouponList.Coupon voucher);
        void onLoaded(List<CouponList.Coupon> vouchers);
    }
}

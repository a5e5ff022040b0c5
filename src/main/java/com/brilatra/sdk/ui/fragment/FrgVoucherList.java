/*
 * Shows the signed-in user's vouchers in a fragment with two tabs ("rbtn_canUse" and "rbtn_due"),
 * loading them through a VoucherPresenter that reports back through the list callbacks implemented
 * here. onCreateView inflates and wires the views, and onActivityCreated shows the loading tip and
 * checks the can-use tab, the only tab the fragment selects itself. Every success callback sorts
 * the list newest access date first, replaces the adapter contents and toggles the empty-list tip.
 * Every error callback shows the network-error tip, whose confirm action reloads the checked tab.
 * The static needRefresh flag lets other code ask for a reload on the next resume.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.account.VoucherPresenter;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.CouponList;
import com.brilatra.sdk.contract.VoucherCallbacks;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.ui.adapter.VoucherAdapter;
import com.brilatra.sdk.ui.view.NestRadioGroup;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FrgVoucherList extends FrgUserCenterTitleBase implements View.OnClickListener,
        VoucherCallbacks.VoucherListCallback {

    /**
     * Static, so it is shared by every instance: onResume clears it and then calls
     * loadCanUse(false), whichever tab is checked at that moment.
     */
    public static boolean needRefresh = false;
    private VoucherAdapter voucherAdapter;
    private ListView voucherListView;
    private UserCenterNetStateTipView netStateTip;
    private VoucherCallbacks.VoucherLoader presenter;
    private View rootView;
    private TextView noVoucherTip;
    private NestRadioGroup tabGroup;
    private RadioButton canUseRadio;
    private ImageView refreshButton;

    public FrgVoucherList() {
        // The presenter receives this fragment as its callback before any view exists, so
        // onCreateView must run before any load is started.
        presenter = new VoucherPresenter(this);
        voucherListView = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_voucher_list"), null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    /**
     * 初始化视图
     */
    private void initViews(View rootView) {
        Logger.debug("FrgVoucherList.hasVoucherEvent():" + VoucherCache.hasShareEvent());
        // The boolean passed is true when either VoucherCache reports a share event or the account
        // history marks the voucher tips as skipped.
        setupTitleBarWithResKey(rootView, "ml_coupon",
                VoucherCache.hasShareEvent() || AccountHistoryStore.getInstance().isVoucherTipsSkipped());
        netStateTip = (UserCenterNetStateTipView) rootView.findViewById(ResourceUtils.getIdId("tipv_netError"));
        tabGroup = (NestRadioGroup) rootView.findViewById(ResourceUtils.getIdId("rgroup_tab"));
        voucherListView = (ListView) rootView.findViewById(ResourceUtils.getIdId("lv_voucher"));
        noVoucherTip = (TextView) rootView.findViewById(ResourceUtils.getIdId("tv_noVoucherTip"));
        canUseRadio = (RadioButton) rootView.findViewById(ResourceUtils.getIdId("rbtn_canUse"));
        refreshButton = (ImageView) rootView.findViewById(ResourceUtils.getIdId("iv_refresh"));
        // Refresh taps go to onClick, which tells them apart from other views by identity against
        // refreshButton.
        refreshButton.setOnClickListener(this);
        voucherAdapter = new VoucherAdapter(activity);
        voucherListView.setAdapter(voucherAdapter);
        netStateTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView tipv) {
                // Reloads the checked tab, with loadCanUse(false) but loadDue(true). If neither
                // tab is checked, nothing is loaded.
                int selectedId = tabGroup.getCheckedRadioButtonId();
                if (selectedId == ResourceUtils.getIdId("rbtn_canUse")) {
                    presenter.loadCanUse(false);
                } else if (selectedId == ResourceUtils.getIdId("rbtn_due")) {
                    presenter.loadDue(true);
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // A tab change passes true for both tabs, while the refresh button passes false
                // for both.
                if (checkedId == ResourceUtils.getIdId("rbtn_canUse")) {
                    presenter.loadCanUse(true);
                } else if (checkedId == ResourceUtils.getIdId("rbtn_due")) {
                    presenter.loadDue(true);
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading tip is shown before the tab is checked, so any load started by that check
        // runs under it.
        netStateTip.showLoadingAndHide();
        canUseRadio.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            presenter.loadCanUse(false);
        }
    }

    @Override
    public void onFirstItems(List<CouponList.Coupon> vouchers) {
        // Collections.sort reorders the caller's list in place before the adapter receives it.
        Collections.sort(vouchers, this.voucherComparator);
        voucherAdapter.replaceItems(vouchers, true);
        // The count is read after replacement, so an empty result list (count 0) shows
        // noVoucherTip and hides it again once items arrive.
        noVoucherTip.setVisibility(voucherAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        netStateTip.hide();
    }

    @Override
    public void onFirstError(ApiResult result) {
        // Only the tip changes: the adapter keeps whatever items it already showed.
        this.netStateTip.showNetworkError();
    }

    @Override
    public void onSecondItems(List<CouponList.Coupon> vouchers) {
        Collections.sort(vouchers, this.voucherComparator);
        voucherAdapter.replaceItems(vouchers, true);
        noVoucherTip.setVisibility(voucherAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        netStateTip.hide();
    }

    @Override
    public void onSecondError(ApiResult result) {
        this.netStateTip.showNetworkError();
    }

    // Newest access date first
    private Comparator<CouponList.Coupon> voucherComparator = new Comparator() {
        // The raw Comparator casts both arguments, so any element that is not a CouponList.Coupon
        // throws ClassCastException during the sort.
        @Override
        public int compare(Object arg0, Object arg1) {
            return this.compareByAccessDate((CouponList.Coupon) arg0, (CouponList.Coupon) arg1);
        }

        public int compareByAccessDate(CouponList.Coupon a, CouponList.Coupon b) {
            // Explicit comparisons rather than subtraction keep the result free of overflow. For
            // example, dates 5 and 3 give -1, so the coupon with 5 sorts first; equal dates give 0
            // and keep their order.
            return ((a.getAccessDate() > b.getAccessDate())
                    ? -1 : ((a.getAccessDate() < b.getAccessDate()) ? 1 : 0));
        }
    };

    @Override
    public void onClick(View v) {
        // Only refreshButton is handled; both tabs reload with false here.
        if (v == refreshButton) {
            int selectedId = tabGroup.getCheckedRadioButtonId();
            if (selectedId == ResourceUtils.getIdId("rbtn_canUse")) {
                presenter.loadCanUse(false);
            } else if (selectedId == ResourceUtils.getIdId("rbtn_due")) {
                presenter.loadDue(false);
            }
        }
    }
}

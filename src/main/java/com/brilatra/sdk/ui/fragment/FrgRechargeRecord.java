/*
 * Lists recharge records under two tabs, each tab backed by its own ListLoader. Both loaders
 * report back to this fragment, so every result goes through onListLoaded into the single adapter.
 * Changing tabs reloads the newly checked tab with true. Retrying from the network-error tip
 * reloads the checked tab with false. onActivityCreated shows the loading tip and checks the first
 * tab. An error swaps the tip to a network-error state and leaves the list as it was.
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

import com.brilatra.sdk.account.ListLoader;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.coupon.OrderList;
import com.brilatra.sdk.contract.OrderListCallbacks;
import com.brilatra.sdk.ui.adapter.RechargeRecordAdapter;
import com.brilatra.sdk.ui.view.NestRadioGroup;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.List;

/**
 * 充值记录
 */

public class FrgRechargeRecord extends FrgUserCenterTitleBase implements View.OnClickListener, OrderListCallbacks.OrderListListener {
    private ImageView refreshIcon;
    private UserCenterNetStateTipView netStateTipView;
    private NestRadioGroup tabRadioGroup;
    private ListView recordList = null;
    private RechargeRecordAdapter recordAdapter;

    /**
     * Both loaders share this fragment as listener, so a result from either one replaces the same
     * adapter's items. Whichever answers last is what the list shows.
     */
    private ListLoader canUsePresenter = new ListLoader(this);
    private ListLoader dueRecordPresenter = new ListLoader(this);

    private View rootView;
    private RadioButton canUseRadio;
    private TextView emptyTipText;
    private ImageView contactUsIcon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_recharge_record"), null);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void goBack() {
        super.goBack();
    }

    private void initView(View rootView) {
        setupTitleBarWithResKey(rootView, "ml_recharge_record", true);
        netStateTipView = (UserCenterNetStateTipView) rootView.findViewById(ResourceUtils.getId("tipv_netError"));
        tabRadioGroup = (NestRadioGroup) rootView.findViewById(ResourceUtils.getId("rgroup_tab"));
        recordList = (ListView) rootView.findViewById(ResourceUtils.getId("lv_record"));
        emptyTipText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_noTip"));

        canUseRadio = (RadioButton) rootView.findViewById(ResourceUtils.getId("rbtn_canUse"));
        contactUsIcon = (ImageView) rootView.findViewById(ResourceUtils.getId("iv_contactUs"));

        contactUsIcon.setOnClickListener(FrgRechargeRecord.this);
        recordAdapter = new RechargeRecordAdapter();
        recordList.setAdapter(recordAdapter);
        // The retry button reloads whichever tab is checked, passing false. An unknown id loads
        // nothing.
        netStateTipView.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView view) {
                int id = tabRadioGroup.getCheckedRadioButtonId();
                if (id == ResourceUtils.getId("rbtn_canUse")) {
                    canUsePresenter.loadRecords(false);
                } else if (id == ResourceUtils.getId("rbtn_due")) {
                    dueRecordPresenter.loadRecords(false);
                }
            }
        });

        // A tab change reloads that tab, passing true.
        tabRadioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup radioGroup, int checkedId) {
                if (checkedId == ResourceUtils.getId("rbtn_canUse")) {
                    canUsePresenter.loadRecords(true);
                } else if (checkedId == ResourceUtils.getId("rbtn_due")) {
                    dueRecordPresenter.loadRecords(true);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading tip is shown before the first tab is checked. This is the only place in the
        // fragment that selects a tab, and loading is left to the group's change listener set in
        // initView.
        netStateTipView.showLoadingAndHide();
        canUseRadio.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matches the clicked view by identity. Contact us goes through the parent FrgMe's navigator.
     */
    @Override
    public void onClick(View v) {
        if (v == refreshIcon) {
            int id = tabRadioGroup.getCheckedRadioButtonId();
            if (id == ResourceUtils.getId("rbtn_canUse")) {
                canUsePresenter.loadRecords(false);
            } else if (id == ResourceUtils.getId("rbtn_due")) {
                dueRecordPresenter.loadRecords(false);
            }
        } else if (v == contactUsIcon) {
            ((FrgMe) getParentFragment()).getNavigator().showContactUs();
        }
    }

    @Override
    public void onListLoaded(List<OrderList.OrderItem> records) {
        Logger.debug("RechargeRecord：" + records.toString());
        // Replaces the adapter's items with the loaded list. The empty tip follows the adapter's
        // count after replacing, so zero records shows the tip and hides nothing else.
        recordAdapter.replaceItems(records, true);
        emptyTipText.setVisibility(recordAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        // The loading or error tip is hidden only once a list has arrived.
        netStateTipView.hide();
    }

    @Override
    public void onError(ApiResult errDetail) {
        // Shows the network-error tip and leaves the adapter unchanged. Its retry goes through the
        // callback set in initView.
        netStateTipView.showNetworkError();
    }
}

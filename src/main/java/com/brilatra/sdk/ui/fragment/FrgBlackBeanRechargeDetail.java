/*
 * Lets the user pick a recharge amount from a grid, choose a payment channel and pay. The recharge
 * list loads once the activity is created and again from the network tip's retry, filling the grid
 * adapter on success or showing a network error. Submitting the order only opens a detail panel
 * with the selected item's price and quantity; the recharge button builds a PayRequest and hands
 * it to the pay presenter, which answers through onLoadingFinished, onOrderFailed and onPayResult.
 * The loading dialog shown on the pay click is dismissed by each of those three callbacks, and
 * activity results are passed on to the same presenter.
 */
package com.brilatra.sdk.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.account.PayResultPresenter;
import com.brilatra.sdk.account.RechargeListPresenter;
import com.brilatra.sdk.model.PayRequest;
import com.brilatra.sdk.coupon.GoodsResponse.BlackBeanItem;
import com.brilatra.sdk.contract.PayCallbacks;
import com.brilatra.sdk.contract.RechargeListCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.pay.PayType;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.adapter.BlackBeanAdapter;
import com.brilatra.sdk.ui.adapter.PayWayAdapter;
import com.brilatra.sdk.ui.adapter.SingleSelPayWayAdapter;
import com.brilatra.sdk.ui.dialog.LoadingDialog;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;

import java.util.List;

public class FrgBlackBeanRechargeDetail extends FrgUserCenterTitleBase implements View.OnClickListener, RechargeListCallbacks.RechargeListCallback, PayCallbacks.PayStateCallback {
    private GridView rechargeGrid;
    private ListView payWayList;
    private View orderDetailLayout;
    private View payWayLayout;

    private TextView payWayText;
    private TextView priceView;
    private TextView contactUsView;
    private TextView rechargeAccountView;
    private TextView productNameView;

    private Button submitOrderButton;
    private Button rechargeButton;

    private ImageView cancelPayWayButton;
    private ImageView cancelOrderDetailButton;
    private UserCenterNetStateTipView netStateTip;

    private LoadingDialog loadingDialog = null;
    private PayType payType = null;
    private SingleSelPayWayAdapter payWayAdapter = null;
    private BlackBeanAdapter rechargeAdapter = null;

    /**
     * Both presenters take this fragment as their callback target, so list results and payment
     * state come back through the methods below.
     */
    private RechargeListCallbacks.RechargeListLoader rechargeListPresenter = new RechargeListPresenter(this);
    private PayCallbacks.PayResultCallback rechargePresenter = new PayResultPresenter(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rechargeDetail = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_blackbean_recharge_detail"), null);
        initViews(rechargeDetail);
        return rechargeDetail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRechargeOptions();
    }

    private void initViews(View rechargeDetailView) {
        setupTitleBarWithResKey(rechargeDetailView, "ml_recharge", true);
        loadingDialog = new LoadingDialog(activity);
        priceView = (TextView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tv_price"));
        productNameView = (TextView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tv_productName"));
        orderDetailLayout = rechargeDetailView.findViewById(ResourceUtils.getIdId("lyt_orderDetail"));
        payWayLayout = rechargeDetailView.findViewById(ResourceUtils.getIdId("lyt_payWay"));

        contactUsView = (TextView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tv_contactUs"));
        payWayText = (TextView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tv_payway"));
        rechargeAccountView = (TextView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tv_rechargeAccount"));
        submitOrderButton = (Button) rechargeDetailView.findViewById(ResourceUtils.getIdId("btn_submit_order"));

        // Paint.setFlags replaces the paint's existing flags with only the underline flag, making
        // the contact text look like a link.
        contactUsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        rechargeButton = (Button) rechargeDetailView.findViewById(ResourceUtils.getIdId("btn_recharge"));
        cancelPayWayButton = (ImageView) rechargeDetailView.findViewById(ResourceUtils.getIdId("iv_cancel_payway"));
        cancelOrderDetailButton = (ImageView) rechargeDetailView.findViewById(ResourceUtils.getIdId("iv_cancel_orderDetail"));

        cancelPayWayButton.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);
        cancelOrderDetailButton.setOnClickListener(this);

        // Shows the current user's display ID as the account being recharged.
        rechargeAccountView.setText(AccountManager.getCurrentUser().getDisplayId());

        payWayList = (ListView) rechargeDetailView.findViewById(ResourceUtils.getIdId("lv_payWay"));
        payWayAdapter = new SingleSelPayWayAdapter(activity);
        payWayList.setAdapter(payWayAdapter);
        // Choosing a row marks it selected in the adapter, redraws the list so the mark shows,
        // copies its name to the pay-way label and closes the chooser panel.
        payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PayWayAdapter.PayWay clickedPayWay = payWayAdapter.getItem(position);
                payWayAdapter.setSelectedWay(clickedPayWay);
                payWayAdapter.notifyDataSetChanged();
                payWayText.setText(clickedPayWay.getName());
                payWayLayout.setVisibility(View.GONE);
            }
        });
        // The adapter must already have a selected way when it is created, otherwise getName here
        // is called on null.
        payWayText.setText(payWayAdapter.getSelectedWay().getName());
        payWayText.setOnClickListener(this);


        netStateTip = (UserCenterNetStateTipView) rechargeDetailView.findViewById(ResourceUtils.getIdId("tipv_netError"));
        // The tip stays hidden until loadRechargeOptions shows its loading state.
        netStateTip.hide();

        rechargeGrid = (GridView) rechargeDetailView.findViewById(ResourceUtils.getIdId("grid_rechargeList"));
        rechargeAdapter = new BlackBeanAdapter(activity);
        rechargeGrid.setAdapter(rechargeAdapter);
        // Retry from the tip runs the same load as the first one.
        netStateTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView tipView) {
                loadRechargeOptions();
            }
        });
    }

    private void updateOrderDetail() {
        // With nothing selected only a toast appears; otherwise the detail panel opens with the
        // price formatted by AppUtils.formatDecimal and the total quantity followed by 喵粮.
        final BlackBeanItem selectedItem = rechargeAdapter.getSelectedItem();
        if (selectedItem == null) {
            ToastUtils.showLong("请选择充值额度!(如没看到选项可供选择请联系客服)");
        } else {
            orderDetailLayout.setVisibility(View.VISIBLE);
            String priceStr = AppUtils.formatDecimal(selectedItem.getPrice());
            priceView.setText(priceStr);
            productNameView.setText(selectedItem.getTotalBlackBean()+"喵粮");
        }
    }

    @Override
    public void onLoadingFinished() {
        loadingDialog.dismiss();
    }

    @Override
    public void onOrderFailed(String message) {
        ToastUtils.showLong(activity.getResources().getString(ResourceUtils.getStringId("ml_request_order_failure_please_retry")));
        loadingDialog.dismiss();
    }

    @Override
    public void onPayResult(int status) {
        loadingDialog.dismiss();
        // Only status 1 closes the detail panel and sends the parent's switcher back a page; any
        // other status just dismisses the dialog. The parent fragment must be a FrgRecharge or the
        // cast throws.
        if (status == 1) {
            orderDetailLayout.setVisibility(View.GONE);
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FrgRecharge) getParentFragment()).getSwitcher().goBack();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the pay presenter, which decides what to do with
        // it.
        rechargePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == rechargeButton) {
            // RapidClickGuard drops repeated taps so one burst of clicks makes at most one pay
            // request.
            if (!RapidClickGuard.isRapidRepeat()) {
                loadingDialog.show();
                PayRequest request = new PayRequest();
                request.setPayChannel(payWayAdapter.getSelectedChannel());
                final BlackBeanItem selectedItem = rechargeAdapter.getSelectedItem();
                PayInfo info = new PayInfo();
                // The price is turned into an int of hundredths by multiplying by 100 and
                // truncating: 6.0 becomes 600 and 12.5 becomes 1250.
                info.setPrice((int) (selectedItem.getPrice() * 100.0));
                info.setProductId(selectedItem.getId());
                info.setProductName(selectedItem.getTotalBlackBean()+"颗喵粮");
                request.setPayInfo(info);
                request.setPayType(0);
                rechargePresenter.pay(activity, request);
            }
        } else if (v == contactUsView) {
            ((AtyUserCenter) activity).getSwitcher().showContactUs();
        } else if (v == payWayText) {
            payWayLayout.setVisibility(View.VISIBLE);
        } else if (v == cancelPayWayButton) {
            payWayLayout.setVisibility(View.GONE);
        } else if (v == cancelOrderDetailButton) {
            orderDetailLayout.setVisibility(View.GONE);
        } else if (v == submitOrderButton) {
            updateOrderDetail();
        }
    }

    @Override
    public void onRechargeListLoaded(List<BlackBeanItem> dataList) {
        // A successful load replaces the grid's items and clears the tip.
        rechargeAdapter.setItems(dataList);
        netStateTip.hide();
    }

    @Override
    public void onRechargeListFailed(String message) {
        // A failed load leaves the current grid items in place and shows the network error tip,
        // whose retry calls loadRechargeOptions.
        netStateTip.showNetworkError();
    }

    private void loadRechargeOptions() {
        // Used both at start and from the retry tip, so each retry issues a fresh load and shows
        // the loading state again.
        rechargeListPresenter.load();
        netStateTip.showLoadingAndHide();
    }
}

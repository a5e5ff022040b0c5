/*
 * Shows the logged-in account and its balance. When the activity is created, and when the user
 * confirms retry on the error tip, it asks the presenter for the balance field, plus the nickname
 * if the current user has none. onSuccess carries no data, so updateWalletInfo reads the values
 * from AccountManager's current user. onFailure shows the network-error tip, whose confirm action
 * retries.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.account.UserInfoPresenter;
import com.brilatra.sdk.constant.UserDataField;
import com.brilatra.sdk.contract.UserInfoCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.Validator;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;

public class FrgMyWallet extends FrgUserCenterTitleBase implements UserInfoCallbacks.UserInfoStatusCallback {


    private TextView accountText;
    private TextView balanceText;
    private Button rechargeButton;
    private UserInfoCallbacks.UserInfoResultCallback walletPresenter = new UserInfoPresenter(this);
    private UserCenterNetStateTipView netStateTip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_my_wallet"), null);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWalletData();
    }

    private void loadWalletData() {
        netStateTip.showLoadingAndHide();
        // The nickname is requested only while the current user's is blank.
        if (Validator.isBlank(AccountManager.getCurrentUser().getNickname())) {
            walletPresenter.fetchUserInfo(UserDataField.blackBean, UserDataField.nickName);
        } else {
            walletPresenter.fetchUserInfo(UserDataField.blackBean);
        }

    }

    private void bindViews(View v) {
        setupTitleBarWithResKey(v, "ml_my_wallet", false);
        netStateTip = (UserCenterNetStateTipView) v.findViewById(ResourceUtils.getIdId("tipv_netError"));
        netStateTip.hide();
        accountText = (TextView) v.findViewById(ResourceUtils.getIdId("tv_account"));
        balanceText = (TextView) v.findViewById(ResourceUtils.getIdId("tv_ml_balance"));
        rechargeButton = (Button) v.findViewById(ResourceUtils.getIdId("btn_recharge"));
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FrgRecharge)getParentFragment()).getSwitcher().showBlackBeanDetail();
            }
        });
        netStateTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView view) {
                loadWalletData();
            }
        });
    }

    @Override
    public void onSuccess() {
        updateWalletInfo();
        netStateTip.hide();
    }

    public void updateWalletInfo() {
        // Reads the current user rather than any callback payload, then formats the balance with
        // AppUtils.formatDecimal.
        UserAccount user = AccountManager.getCurrentUser();
        accountText.setText(ResourceUtils.getFormattedString("ml_format_already_login_account", user.getDisplayId()));
        balanceText.setText(AppUtils.formatDecimal(user.getBlackBean()));
    }

    @Override
    public void onFailure(String message) {
        // The tip's confirm callback, set in bindViews, runs loadWalletData again.
        netStateTip.showNetworkError();
    }
}

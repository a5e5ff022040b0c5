/*
 * Shows the signed-in user's profile screen inside a parent FrgMe: nickname, user id, login
 * account, an SDK version label and an auto-login switch, plus rows that open edit screens.
 * onCreateView builds and wires the views in initView, then fills the texts from AccountManager's
 * current user. onActivityCreated asks the presenter for the nickname only when it is blank, and
 * the presenter's onSuccess callback fills the texts again. Every navigation goes through the
 * parent FrgMe's navigator, so this fragment must be hosted as a child of FrgMe. Rows that edit
 * account data show a toast instead while AccountManager reports the account as restricted.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.account.UserInfoPresenter;
import com.brilatra.sdk.constant.UserDataField;
import com.brilatra.sdk.contract.UserInfoCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

/**
 * 个人中心
 */
public class FrgPersonalCenter extends FrgUserCenterTitleBase implements View.OnClickListener, UserInfoCallbacks.UserInfoStatusCallback {

    private View nickNameArea;
    private View certificationArea;
    private TextView userIdText;
    private TextView bindPhoneText;
    private TextView loginAccountText;
    private TextView nickNameText;
    private ImageView contactUsIcon;
    private TextView sdkVersionText;
    private View modifyPasswordArea;
    private View modifyPhoneArea;
    /**
     * Created at field initialisation with this fragment as its callback, so fetch results come
     * back to onSuccess and onFailure below.
     */
    private UserInfoCallbacks.UserInfoResultCallback presenter = new UserInfoPresenter(this);
    private View rechargeRecordArea;
    private TextView switchAccountButton;
    private CheckBox autoLoginSwitch;
    private ViewGroup autoLoginContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_personal_center"), null);
        initView(rootView);
        // Must run after initView, because it writes into the text views that initView assigns.
        refreshUserInfo();
        return rootView;
    }

    private void initView(View rootView) {
        setupTitleBarWithResKey(rootView, "ml_me", false);
        nickNameArea = rootView.findViewById(ResourceUtils.getId("llyt_nickName"));
        certificationArea = rootView.findViewById(ResourceUtils.getId("llyt_certification"));
        userIdText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_userId"));
        bindPhoneText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_titleBindPhone"));
        loginAccountText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_loginAccount"));
        nickNameText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_nickName"));
        contactUsIcon = (ImageView) rootView.findViewById(ResourceUtils.getId("iv_contactUs"));
        sdkVersionText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_sdkVersion"));
        modifyPasswordArea = rootView.findViewById(ResourceUtils.getId("llyt_modifyPassword"));
        rechargeRecordArea = rootView.findViewById(ResourceUtils.getId("llyt_rechargeRecord"));
        modifyPhoneArea = rootView.findViewById(ResourceUtils.getId("llyt_modifyPhone"));
        autoLoginSwitch = (CheckBox) rootView.findViewById(ResourceUtils.getId("switch_autoLogin"));
        autoLoginContainer = (ViewGroup) rootView.findViewById(ResourceUtils.getId("lyt_autoLogin"));
        switchAccountButton = (TextView) rootView.findViewById(ResourceUtils.getId("btn_switchAccount"));
        // The switch-account button exists only when the channel configuration allows logout;
        // otherwise it takes no space.
        switchAccountButton.setVisibility(ChannelConfig.isLogoutEnabled() ? View.VISIBLE : View.GONE);
        TextView modifyOrSetPasswordText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_modifyOrSetPassword"));
        // The same needsBinding flag decides in onClick whether the row opens the set-new-password
        // or the modify-password screen, so the label and the destination always agree.
        modifyOrSetPasswordText.setText(AccountManager.needsBinding() ? ResourceUtils.getString("ml_set_password") : ResourceUtils.getString("ml_modify_password"));
        switchAccountButton.setOnClickListener(this);
        modifyPasswordArea.setOnClickListener(this);
        modifyPhoneArea.setOnClickListener(this);
        nickNameArea.setOnClickListener(this);
        certificationArea.setOnClickListener(this);
        rechargeRecordArea.setOnClickListener(this);
        contactUsIcon.setOnClickListener(this);
        // Only the bound-phone case changes the title; without a phone the layout's default text
        // stays.
        if (AccountManager.hasPhone()) {
            bindPhoneText.setText(ResourceUtils.getString("ml_change_bind_phone"));
        }
        // The label is the base version plus a suffix chosen by the MLW_ENVIRONMENT manifest
        // meta-data, compared ignoring case. For example "INNER_TEST" gives "V1.2.2 内测". Any other
        // value gives plain "V1.2.2", and so does a null result, because equalsIgnoreCase returns
        // false for null.
        String version = "1.2.2";

        String environment = AppUtils.getMetaData(activity, "MLW_ENVIRONMENT");

        if ("outer_test".equalsIgnoreCase(environment)) {
            version += " 外测";
        } else if ("inner_test".equalsIgnoreCase(environment)) {
            version += " 内测";
        }
        sdkVersionText.setText("V" + version);
        // The auto-login row appears only for a valid account. The stored flag is read per account
        // name and applied before the listener is attached, so this initial setChecked does not
        // write it back.
        if (AccountManager.isAccountValid()) {
            boolean autoLoginEnable = AccountHistoryStore.getInstance().isAutoLogin(AccountManager.getCurrentUser().getAccountName());
            autoLoginSwitch.setChecked(autoLoginEnable);
            autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unlike the read above, the write passes no account name, only the new flag.
                    AccountHistoryStore.getInstance().setAutoLogin(isChecked);
                }
            });
        } else {
            autoLoginContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current user again on each call, so it also serves to redraw after a fetch. It
     * expects getCurrentUser to return a user.
     */
    private void refreshUserInfo() {
        UserAccount user = AccountManager.getCurrentUser();
        nickNameText.setText(user.getNickname());
        userIdText.setText(user.getUserId());
        loginAccountText.setText(ResourceUtils.getFormattedString("ml_format_already_login_account", user.getDisplayId()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only when the nickname is blank. The fetched value reaches the screen through
        // onSuccess, which calls refreshUserInfo.
        if (Validator.isBlank(AccountManager.getCurrentUser().getNickname())) {
            presenter.fetchUserInfo(UserDataField.nickName);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the fields set in initView.
        if (v == nickNameArea) {
            // The restricted check guards the nickname, password, certification and phone rows.
            // Contact us, switch account and recharge record are not guarded.
            if (AccountManager.isRestricted()) {
                ToastUtils.showLong("托管订单的账号信息无法修改!");
            } else {
                ((FrgMe) getParentFragment()).getNavigator().showUpdateUserInfo();
            }

        } else if (v == modifyPasswordArea) {

            if (AccountManager.isRestricted()) {
                ToastUtils.showLong("托管订单的账号信息无法修改!");
            } else {
                Logger.debug("isCanSetNewPassword:" + AccountManager.needsBinding());
                if (AccountManager.needsBinding()) {
                    ((FrgMe) getParentFragment()).getNavigator().showSetNewPassword();
                } else {
                    ((FrgMe) getParentFragment()).getNavigator().showModifyPassword();
                }
            }
        } else if (v == certificationArea) {
            if (AccountManager.isRestricted()) {
                ToastUtils.showLong("托管订单的账号信息无法修改!");
            } else {
                ((FrgMe) getParentFragment()).getNavigator().showCertification();
            }

        } else if (v == contactUsIcon) {
            ((FrgMe) getParentFragment()).getNavigator().showContactUs();
        } else if (v == switchAccountButton) {
            // Logs out with a waiting message, then finishes the hosting activity.
            AccountManager.logout("切换账号中,请稍候!\n如果切换失败,请重启游戏");
            activity.finish();
        } else if (v == modifyPhoneArea) {
            if (AccountManager.isRestricted()) {
                ToastUtils.showLong("托管订单的账号信息无法修改!");
            } else {
                ((FrgMe) getParentFragment()).getNavigator().showBindPhone();
            }
        } else if (v == rechargeRecordArea) {
            ((FrgMe) getParentFragment()).getNavigator().showRechargeRecord();
        }
    }

    @Override
    public void onSuccess() {
        // Redraws the nickname, user id and login account texts from the updated current user.
        refreshUserInfo();
    }

    /**
     * A failed fetch is ignored, and the texts keep their current values.
     */
    @Override
    public void onFailure(String msg) {
    }
}

/*
 * Shows the real-name certification page: a form for name and ID number when the account has no ID
 * card, or a read-only view of the stored account, name and ID otherwise. When the activity is
 * created and the ID card is missing, the idCard field is first fetched through the user info
 * presenter; onSuccess re-renders, while onFailure shows a network error whose retry fetches
 * again. updateView picks which of the two layouts is visible from
 * AccountManager.isIdCardMissing(). It runs again when the certification presenter reports a
 * status change after a submit.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.account.CertificationPresenter;
import com.brilatra.sdk.account.UserInfoPresenter;
import com.brilatra.sdk.model.RealNameParam;
import com.brilatra.sdk.constant.UserDataField;
import com.brilatra.sdk.contract.UserInfoCallbacks;
import com.brilatra.sdk.contract.CertificationCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.ui.view.UserCenterNetStateTipView;
import com.brilatra.sdk.ui.view.UserCenterTipView;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgCertification extends FrgUserCenterTitleBase implements View.OnClickListener, CertificationCallbacks.CertificationListener, UserInfoCallbacks.UserInfoStatusCallback {
    private CertificationPresenter certPresenter = new CertificationPresenter(this);
    /**
     * Both presenters take this fragment as their callback target: certification results come back
     * through onAuthStatusChanged and onCertificationError, fetch results through onSuccess and
     * onFailure.
     */
    private UserInfoCallbacks.UserInfoResultCallback authPresenter = new UserInfoPresenter(this);

    private EditText nameInput;
    private EditText idNumberInput;
    private Button confirmButton;
    private TextView nameView;
    private TextView idNumberView;
    private TextView authAccountView;
    private View inputLayout;
    private View showLayout;
    private UserCenterNetStateTipView netStateTip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_certification"), null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no ID card on the local account the idCard field is fetched first and rendering
        // waits for onSuccess; otherwise the view is drawn right away.
        if (AccountManager.isIdCardMissing()) {
            netStateTip.showLoadingAndHide();
            authPresenter.fetchUserInfo(UserDataField.idCard);
        } else {
            updateView();
        }
    }

    private void updateView() {
        // Both layouts follow one flag, so exactly one of them is visible.
        boolean isMissing = AccountManager.isIdCardMissing();
        inputLayout.setVisibility(isMissing ? View.VISIBLE : View.GONE);
        showLayout.setVisibility(isMissing ? View.GONE : View.VISIBLE);

        if (!isMissing) {
            UserAccount currentUser = AccountManager.getCurrentUser();

            // The account name is filled into the ml_format_auth_account format string.
            authAccountView.setText(ResourceUtils.getFormattedString("ml_format_auth_account", currentUser.getAccountName()));
            nameView.setText(currentUser.getRealName());
            idNumberView.setText(currentUser.getIdCard());
        }
    }

    private void initViews(View view) {
        setupTitleBarWithResKey(view, "ml_real_name_certification", true);
        inputLayout = view.findViewById(ResourceUtils.getIdId("lyt_inputInfo"));
        showLayout = view.findViewById(ResourceUtils.getIdId("lyt_showInfo"));
        nameInput = (EditText) view.findViewById(ResourceUtils.getIdId("edit_name"));
        idNumberInput = (EditText) view.findViewById(ResourceUtils.getIdId("edit_certificationNumber"));
        confirmButton = (Button) view.findViewById(ResourceUtils.getIdId("btn_confirm"));
        nameView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_name"));
        idNumberView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_certificationNumber"));
        authAccountView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_authAccount"));
        netStateTip = (UserCenterNetStateTipView) view.findViewById(ResourceUtils.getIdId("v_netErrorTip"));
        netStateTip.setCallback(new UserCenterTipView.Callback() {
            @Override
            public void onConfirm(UserCenterTipView tipView) {
                // Retry repeats only the fetch, without the loading state shown on the first
                // attempt.
                authPresenter.fetchUserInfo(UserDataField.idCard);
            }
        });
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String name = nameInput.getText().toString().trim();
            String idNumber = idNumberInput.getText().toString().trim();

            // An empty name gives a toast; the ID number goes through Validator.isValidIdCard and
            // nothing is submitted when it is rejected.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("真实姓名不能为空!");
            } else if (Validator.isValidIdCard(idNumber)) {
                RealNameParam realNameParam = new RealNameParam();
                realNameParam.setIdCard(idNumber);
                realNameParam.setRealName(name);
                certPresenter.submit(realNameParam);
            }
        }
    }

    @Override
    public void onAuthStatusChanged() {
        // Called after a submit changes the certification state, so the form gives way to the
        // read-only view once an ID card is stored.
        updateView();
    }

    @Override
    public void onCertificationError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onSuccess() {
        // A successful fetch hides the tip and redraws from the refreshed account data.
        netStateTip.hide();
        updateView();
    }

    @Override
    public void onFailure(String message) {
        // Any fetch failure shows the network error tip, leaving its retry as the way forward.
        netStateTip.showNetworkError();
    }
}

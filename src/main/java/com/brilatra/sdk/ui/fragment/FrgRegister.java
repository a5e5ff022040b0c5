/*
 * Registers an account from a phone number, an SMS verification code and a password.
 * sendVerifyCode checks the phone, sends an SmsCodeParam through SmsCodePresenter and starts the
 * button countdown. submitRegister checks all three fields and sends a RegisterParam through
 * RegisterPresenter. The presenters answer through the callback methods at the end. A send failure
 * resets the countdown so the code can be requested again, and a successful registration finishes
 * the activity. Password visibility is kept across view recreation the same way as on the
 * quick-register screen, through savedPasswordVisible.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.account.RegisterPresenter;
import com.brilatra.sdk.account.SmsCodePresenter;
import com.brilatra.sdk.model.RegisterParam;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.contract.RegisterCallbacks;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.SmsCountdown;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgRegister extends FrgBase implements View.OnClickListener, RegisterCallbacks.RegisterStringCallback, SmsCodeCallbacks.SmsCodeSendCallback {
    /**
     * Two presenters report to this fragment: the register presenter calls onSuccess and
     * onFailure, and the SMS presenter calls onVerifyCodeSending and onVerifyCodeFailed.
     */
    private RegisterCallbacks.RegisterResultCallback registerPresenter;
    private SmsCodePresenter sendCodePresenter;
    /**
     * Created once in the constructor and bound to sendCodeButton on each call, so the same helper
     * serves every recreated view.
     */
    private SmsCountdown countdownHelper;
    private EditText accountEdit, verifyCodeEdit, passwordEdit;
    private ImageView showPasswordIcon;
    private Button registerButton, sendCodeButton;
    private TextView clauseText;
    private View userProtocolArea;
    private View backArea;
    private TextView titleText;
    /**
     * Null until the first onDestroyView, which makes the first display show the password in
     * clear. After that it holds the last selected state of the eye icon.
     */
    private Boolean savedPasswordVisible;

    public FrgRegister() {
        registerPresenter = new RegisterPresenter(this);
        sendCodePresenter = new SmsCodePresenter(this);
        countdownHelper = new SmsCountdown();
        savedPasswordVisible = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved through getResourceId with a full "R.layout" name, not through
        // getLayoutIdIn.
        View rootView = inflater.inflate(ResourceUtils.getResourceId("R.layout.ml_fragment_register"), null);
        initView(rootView);
        // Runs after initView because sendCodeButton is assigned there. It puts the button back to
        // its idle state for each new view.
        countdownHelper.reset(sendCodeButton);
        return rootView;
    }

    private void initView(View rootView) {
        accountEdit = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_account"));
        verifyCodeEdit = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        passwordEdit = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_password"));
        showPasswordIcon = (ImageView) rootView.findViewById(ResourceUtils.getResourceId("R.id.iv_showOrHidePassword"));
        registerButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_register"));
        sendCodeButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));
        clauseText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_clause"));
        userProtocolArea = rootView.findViewById(ResourceUtils.getId("lyt_userProtocolArea"));
        clauseText.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        userProtocolArea.setVisibility("mlw".equalsIgnoreCase("mlw") ? View.VISIBLE : View.GONE);
        backArea = rootView.findViewById(ResourceUtils.getId("lyt_backArea"));
        titleText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_title"));
        titleText.setText(ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId("ml_mobileRegister")));
        backArea.setOnClickListener(this);
        if (savedPasswordVisible == null) {
            showPassword();
        } else {
            if (savedPasswordVisible) {
                showPassword();
            } else {
                hidePassword();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == showPasswordIcon) {
            togglePasswordVisibility();
        } else if (v == registerButton) {
            submitRegister();
        } else if (v == sendCodeButton) {
            sendVerifyCode();
        } else if (v == clauseText) {
            AtyMLH5.start(activity, AtyMLH5.TYPE_AGREEMENT, null);
        } else if (v == backArea) {
            activity.onBackPressed();
        }
    }

    private void sendVerifyCode() {
        if (RapidClickGuard.isRapidRepeat()) {
            return;
        }
        // Clears any previous code before a new one is requested.
        verifyCodeEdit.setText("");
        String account = accountEdit.getText().toString().trim();
        // A blank phone gets a toast. A non-blank phone that fails isValidPhone sends nothing and
        // starts no countdown.
        if (Validator.isBlank(account)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
        } else if (Validator.isValidPhone(account)) {
            SmsCodeParam smsCodeParam = new SmsCodeParam();
            smsCodeParam.setSmsType(1);
            smsCodeParam.setPhone(account);
            sendCodePresenter.submit(smsCodeParam);
            // The countdown starts as soon as the request is handed off, without waiting for a
            // reply. onVerifyCodeFailed undoes it.
            countdownHelper.startCountdown(sendCodeButton);
        }
    }

    private void submitRegister() {
        if (RapidClickGuard.isRapidRepeat()) {
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();

        // One toast covers a blank value in any of the three fields. The account is trimmed, but
        // the password and the code are not.
        if (Validator.isBlank(account) || Validator.isBlank(password) || Validator.isBlank(verifyCode)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_pwd_verifyCode_can_not_be_empty"));
        } else if (Validator.isValidPhone(account) && Validator.isValidPassword(password)) {
            RegisterParam info = new RegisterParam();
            info.setPassword(password);
            info.setMobile(account);
            info.setUserFrom("mobile");
            info.setMsgCode(verifyCode);
            registerPresenter.register(info);
        }
    }

    private void togglePasswordVisibility() {
        if (showPasswordIcon.isSelected()) {
            hidePassword();
        } else {
            showPassword();
        }
    }

    private void showPassword() {
        showPasswordIcon.setSelected(true);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void hidePassword() {
        showPasswordIcon.setSelected(false);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.showShort(msg);
        // A successful registration closes the hosting activity after the toast.
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown bound to the view's send button and saves visibility before the view
        // is torn down in super.
        countdownHelper.cancel();
        savedPasswordVisible = showPasswordIcon.isSelected();
        super.onDestroyView();
    }

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
    }

    @Override
    public void onVerifyCodeFailed(String msg) {
        ToastUtils.showLong(msg);
        // Puts the send button back to its idle state so the user can request a code again at
        // once.
        countdownHelper.reset(sendCodeButton);
    }
}

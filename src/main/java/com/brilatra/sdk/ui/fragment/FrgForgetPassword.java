/*
 * Runs the forgot-password flow: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password. SmsCodePresenter sends the code and
 * ForgetPasswordPresenter performs the reset, and both report back through this fragment's
 * callback methods. A single SmsCountdown locks the send button after a request. It is reset when
 * the view is built and when sending fails, and cancelled when the view is destroyed. After a
 * successful reset inside the login/register activity the fragment backs out and fills the phone
 * number into the login form if that form is then showing.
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

import com.brilatra.sdk.account.ForgetPasswordPresenter;
import com.brilatra.sdk.account.SmsCodePresenter;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.contract.ResetPasswordCallbacks;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.SmsCountdown;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgForgetPassword extends FrgBase implements View.OnClickListener, ResetPasswordCallbacks.ResetPasswordStringCallback,
        SmsCodeCallbacks.SmsCodeSendCallback {
    private EditText accountEdit, verifyCodeEdit, passwordEdit;
    private View backArea;
    private TextView titleView;
    private ImageView showPasswordIcon;
    private Button confirmButton, sendCodeButton;
    /**
     * Both presenters take this fragment as their callback, so results come back through
     * onSuccess/onError and onVerifyCodeSending/onVerifyCodeFailed.
     */
    private ResetPasswordCallbacks.ResetPasswordResultCallback presenter = new ForgetPasswordPresenter(this);
    private SmsCodePresenter sendCodePresenter = new SmsCodePresenter(this);
    /**
     * One request object is reused for every submission; onSuccess reads the phone back from it,
     * so it always holds the last values submitted.
     */
    private PasswordParam forgetRequest = new PasswordParam();

    private SmsCountdown countdownTimer = new SmsCountdown();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passes null instead of the saved state to the superclass, so saved instance state is not
        // handed on.
        super.onCreate(null);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("R.layout.ml_fragment_forget_password"), null);
        initView(view);
        // Must run after initView so sendCodeButton is bound; it puts the button in its ready
        // state for each newly built view.
        countdownTimer.reset(sendCodeButton);
        return view;
    }

    private void initView(View view) {
        accountEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("R.id.edit_account"));
        verifyCodeEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        passwordEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("R.id.edit_password"));
        showPasswordIcon = (ImageView) view.findViewById(ResourceUtils.getResourceId("R.id.iv_showOrHidePassword"));
        confirmButton = (Button) view.findViewById(ResourceUtils.getResourceId("R.id.btn_confirm"));
        sendCodeButton = (Button) view.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));

        showPasswordIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        backArea = view.findViewById(ResourceUtils.getIdId("lyt_backArea"));
        titleView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_title"));
        titleView.setText(ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId("ml_forgetPassword")));
        backArea.setOnClickListener(this);
        // Flipping the icon at setup also applies the matching transformation; starting from the
        // default unselected state this leaves the password shown as plain text.
        togglePasswordVisibility();
    }

    @Override
    public void onClick(View v) {
        if (v == showPasswordIcon) {
            togglePasswordVisibility();
        } else if (v == confirmButton) {
            submitReset();
        } else if (v == sendCodeButton) {
            sendVerifyCode();
        } else if (v == backArea) {
            goBack();
        }
    }

    private void goBack() {
        // Back is triggered first and then all three fields are cleared, so the instance does not
        // keep the old phone, password or code.
        activity.onBackPressed();
        accountEdit.setText("");
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
    }


    private void sendVerifyCode() {
        // Taps that RapidClickGuard reports as too soon after the previous one are dropped with no
        // feedback.
        if (RapidClickGuard.isRapidRepeat())
            return;
        // Clears any earlier code so a stale code is not submitted with the new request.
        verifyCodeEdit.setText("");

        String account = accountEdit.getText().toString().trim();
        if (Validator.isBlank(account)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
        } else if (Validator.isValidPhone(account)) {
            SmsCodeParam smsCodeParam = new SmsCodeParam();
            smsCodeParam.setSmsType(2);
            smsCodeParam.setPhone(account);
            sendCodePresenter.submit(smsCodeParam);
            // The countdown starts as soon as the request is submitted, before any result;
            // onVerifyCodeFailed resets it if sending fails.
            countdownTimer.startCountdown(sendCodeButton);
        }
    }


    private void submitReset() {
        String account = accountEdit.getText().toString().trim();
        // Only the account is trimmed; the password and code are used exactly as typed.
        String password = passwordEdit.getText().toString();
        String vCode = verifyCodeEdit.getText().toString();
        if (Validator.isBlank(account) || Validator.isBlank(password) || Validator.isBlank(vCode)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_pwd_verifyCode_can_not_be_empty"));
        } else if (Validator.isValidPhone(account) && Validator.isValidPassword(password)) {
            forgetRequest.setMsgCode(vCode);
            forgetRequest.setNewPassword(password);
            forgetRequest.setPhone(account);
            presenter.submit(forgetRequest);
        }
    }


    private void togglePasswordVisibility() {
        showPasswordIcon.setSelected(!showPasswordIcon.isSelected());
        // Selected means visible: HideReturnsTransformationMethod shows the characters and
        // PasswordTransformationMethod masks them.
        passwordEdit.setTransformationMethod(showPasswordIcon.isSelected() ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onError(String tip) {
        ToastUtils.showLong(tip);
    }

    @Override
    public void onSuccess(String content) {
        ToastUtils.showShort(content);

        // 如果是登录页面,把数据回填到登录框
        if (activity instanceof AtyLoginRegister) {
            // The current fragment is checked after goBack, so the prefill goes to whatever the
            // back press leaves showing, and only if that is FrgLogin.
            AtyLoginRegister.FragmentSwitcher switcher = ((AtyLoginRegister) activity).getSwitcher();
            goBack();
            if (switcher.getCurrentFragment() instanceof FrgLogin) {
                ((FrgLogin) switcher.getCurrentFragment()).prefillAccount(forgetRequest.getPhone());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates the button of a view that is being
        // destroyed.
        countdownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
        // Clears the code field again when sending starts, so only the code from this request is
        // entered.
        verifyCodeEdit.setText("");
    }

    @Override
    public void onVerifyCodeFailed(String tip) {
        ToastUtils.showLong(tip);
        // A failed send makes the button usable again right away, without waiting for the
        // countdown to finish.
        countdownTimer.reset(sendCodeButton);
    }
}

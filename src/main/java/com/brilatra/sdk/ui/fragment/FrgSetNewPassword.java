/*
 * Resets the logged-in user's password with an SMS verification code sent to the phone number
 * stored on the account, so the user types only the code and the new password. The send button
 * asks SmsCodePresenter for a code and starts an SmsCountdown on that button. The confirm button
 * validates input and hands a reused PasswordParam to ForgetPasswordPresenter. This fragment is
 * the listener for both presenters: onSuccess and onError report the reset, while
 * onVerifyCodeSending and onVerifyCodeFailed report the code request, and a failure resets the
 * countdown so the code can be requested again.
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

import com.brilatra.sdk.account.ForgetPasswordPresenter;
import com.brilatra.sdk.account.SmsCodePresenter;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.contract.ResetPasswordCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.SmsCountdown;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgSetNewPassword extends FrgUserCenterTitleBase implements View.OnClickListener, ResetPasswordCallbacks.ResetPasswordStringCallback, SmsCodeCallbacks.SmsCodeSendCallback {

    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private ImageView showPasswordIcon;
    private Button confirmButton;
    /**
     * Built with this fragment as its listener; submit() starts the reset request, and the outcome
     * comes back through onSuccess or onError.
     */
    private ResetPasswordCallbacks.ResetPasswordResultCallback passwordPresenter = new ForgetPasswordPresenter(this);
    private Button sendCodeButton;
    private SmsCodePresenter codePresenter = new SmsCodePresenter(this);
    /**
     * One request object is reused for every submit, and each submit overwrites all three of its
     * fields before sending.
     */
    private PasswordParam submitRequest = new PasswordParam();
    /**
     * A fragment field, so it lives across view recreation; it is started after a code request,
     * reset on view creation and on failure, and cancelled in onDestroyView.
     */
    private SmsCountdown countdownHelper = new SmsCountdown();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getResourceId("R.layout.ml_fragment_set_new_password"), null);
        initViews(contentView);
        // Puts the freshly inflated send button into the helper's reset state each time the view
        // is created.
        countdownHelper.reset(sendCodeButton);
        return contentView;
    }

    private void initViews(View parentView) {
        verifyCodeEdit = (EditText) parentView.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        passwordEdit = (EditText) parentView.findViewById(ResourceUtils.getResourceId("R.id.edit_password"));
        showPasswordIcon = (ImageView) parentView.findViewById(ResourceUtils.getResourceId("R.id.iv_showOrHidePassword"));
        confirmButton = (Button) parentView.findViewById(ResourceUtils.getResourceId("R.id.btn_confirm"));
        sendCodeButton = (Button) parentView.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));

        showPasswordIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        setupTitleBarWithResKey(parentView, "ml_set_password", true);

        // Flips the icon's selected state once and sets the password field's transformation to
        // match the resulting state.
        togglePasswordVisibility();
    }

    @Override
    public void onClick(View view) {
        if (view == showPasswordIcon) {
            togglePasswordVisibility();
        } else if (view == confirmButton) {
            submitNewPassword();
        } else if (view == sendCodeButton) {
            sendVerifyCode();
        }
    }

    @Override
    protected void goBack() {
        // Clears the typed code and password before leaving; a successful reset also leaves
        // through here.
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
        super.goBack();
    }

    private void sendVerifyCode() {
        // Taps the guard treats as rapid repeats are dropped entirely, so no request is sent and
        // the countdown is not restarted.
        if (!RapidClickGuard.isRapidRepeat()) {
            // Any earlier code is cleared because a new one is being requested.
            verifyCodeEdit.setText("");
            String phone = AccountManager.getCurrentUser().getPhone();
            if (Validator.isBlank(phone)) {
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
                return;
            }
            // An invalid phone returns without a toast from this method, and the countdown is not
            // started.
            if (!Validator.isValidPhone(phone)) {
                return;
            }
            SmsCodeParam smsCodeParam = new SmsCodeParam();
            smsCodeParam.setSmsType(2);
            smsCodeParam.setPhone(phone);

            // The request goes out before the countdown starts; if it fails, onVerifyCodeFailed
            // resets the button.
            codePresenter.submit(smsCodeParam);
            countdownHelper.startCountdown(sendCodeButton);
        }
    }

    private void submitNewPassword() {
        String phone = AccountManager.getCurrentUser().getPhone();
        String pwd = passwordEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        // The phone comes from the account, not from input; one combined toast covers a blank
        // phone, password or code.
        if (Validator.isBlank(phone) || Validator.isBlank(pwd) || Validator.isBlank(verifyCode)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_pwd_verifyCode_can_not_be_empty"));
            return;
        }
        // Format failures return without a toast from this method, and nothing is sent.
        if (!Validator.isValidPhone(phone) || !Validator.isValidPassword(pwd)) {
            return;
        }

        submitRequest.setMsgCode(verifyCode);
        submitRequest.setNewPassword(pwd);
        submitRequest.setPhone(phone);
        passwordPresenter.submit(submitRequest);
    }

    /**
     * Selected means visible: HideReturnsTransformationMethod shows plain text,
     * PasswordTransformationMethod masks it; the cursor is then moved to the end of the text.
     */
    private void togglePasswordVisibility() {
        showPasswordIcon.setSelected(!showPasswordIcon.isSelected());
        passwordEdit.setTransformationMethod(showPasswordIcon.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.showLong(errorMsg);
    }

    @Override
    public void onSuccess(String message) {
        ToastUtils.showShort(message);
        // A successful reset closes the screen through goBack, which also clears both fields.
        goBack();
    }

    @Override
    public void onDestroyView() {
        countdownHelper.cancel();
        super.onDestroyView();
    }

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
    }

    @Override
    public void onVerifyCodeFailed(String errorMsg) {
        ToastUtils.showLong(errorMsg);
        // Restores the send button right away so a code can be requested again without waiting out
        // the countdown.
        countdownHelper.reset(sendCodeButton);
    }


}

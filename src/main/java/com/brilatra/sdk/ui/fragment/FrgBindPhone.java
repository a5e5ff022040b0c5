/*
 * Binds a phone number to the current account, or replaces an already bound one, using an SMS
 * verification code. initViews chooses the mode once from AccountManager.hasPhone(): bind mode
 * shows a tip and the first send button, while change mode shows the second send button and asks
 * for the new number plus a code sent to the old one. Both send buttons go through
 * requestVerifyCode, which submits an SMS request and starts a countdown on the matching button.
 * The confirm button builds a BindPhoneParam for the bind presenter, whose callbacks close the
 * page on success or show the message on failure.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilatra.sdk.account.BindPhonePresenter;
import com.brilatra.sdk.account.SmsCodePresenter;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.model.BindPhoneParam;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.contract.BindPhoneCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.SmsCountdown;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgBindPhone extends FrgUserCenterTitleBase implements View.OnClickListener, BindPhoneCallbacks.BindPhoneStringCallback, SmsCodeCallbacks.SmsCodeSendCallback {
    /**
     * Both presenters take this fragment as their callback target, so their results arrive in
     * onBindSuccess, onBindFailed, onVerifyCodeSending and onVerifyCodeFailed below.
     */
    private BindPhoneCallbacks.BindPhoneResultCallback bindPresenter = new BindPhonePresenter(this);
    private SmsCodePresenter codePresenter = new SmsCodePresenter(this);
    /**
     * One countdown shared by both send buttons; onDestroyView cancels it and a failed send resets
     * whichever button is in use.
     */
    private SmsCountdown countdownHelper = new SmsCountdown();

    private Button confirmButton;
    private EditText phoneInput;
    private View tipLayout;
    private Button bindSendButton;
    private Button changePhoneSendButton;
    private EditText verifyCodeInput;
    private TextView safeTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_bind_phone"), null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        confirmButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_confirm"));
        phoneInput = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_account"));
        bindSendButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));
        changePhoneSendButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode2"));
        verifyCodeInput = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        safeTipView = (TextView) rootView.findViewById(ResourceUtils.getIdId("tv_accountSafeTip"));
        tipLayout = rootView.findViewById(ResourceUtils.getIdId("lyt_bindPhoneTip"));

        // The mode is fixed at view creation; the later hasPhone checks in onClick,
        // requestVerifyCode and onVerifyCodeFailed must agree with it for the right button and
        // fields to be used.
        if (AccountManager.hasPhone()) {
            setupTitleBarWithResKey(rootView, "ml_change_bind_phone", true);
            tipLayout.setVisibility(View.GONE);
            bindSendButton.setVisibility(View.GONE);
            changePhoneSendButton.setVisibility(View.VISIBLE);
            changePhoneSendButton.setOnClickListener(this);
            phoneInput.setHint("新手机号码");
            verifyCodeInput.setHint("旧手机验证码");
        } else {
            setupTitleBarWithResKey(rootView, "ml_bind_phone", true);
            tipLayout.setVisibility(View.VISIBLE);
            bindSendButton.setOnClickListener(this);
        }

        confirmButton.setOnClickListener(this);

        // Colours characters 4 through 7 of the safety tip with ml_main_color (end index 8 is
        // exclusive); the tip text must be at least 8 characters long, or setSpan throws.
        SpannableString content = new SpannableString(safeTipView.getText());
        content.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(activity, "ml_main_color")), 4, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        safeTipView.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String phone = phoneInput.getText().toString().trim();
            String verifyCode = verifyCodeInput.getText().toString().trim();

            // Empty fields give a toast; a phone that Validator rejects leads to no request from
            // this method.
            if (Validator.isBlank(phone) || Validator.isBlank(verifyCode)) {
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_verifyCode_can_not_be_empty"));
            } else if (Validator.isValidPhone(phone)) {
                BindPhoneParam bindPhoneParam = new BindPhoneParam();
                // In change mode the stored old number goes in phone and the typed one in
                // newPhone; in bind mode the typed number is the phone.
                if (AccountManager.hasPhone()) {
                    bindPhoneParam.setPhone(AccountManager.getCurrentUser().getPhone());
                    bindPhoneParam.setNewPhone(phone);
                } else {
                    bindPhoneParam.setPhone(phone);
                }

                bindPhoneParam.setUserId(AccountManager.getCurrentUser().getUserId());
                bindPhoneParam.setMsgCode(verifyCode);
                bindPresenter.bind(bindPhoneParam);
            }
        } else if (v == bindSendButton) {
            // Bind mode sends the code to the number as typed, change mode to the account's
            // current bound number.
            requestVerifyCode(phoneInput.getText().toString());
        } else if (v == changePhoneSendButton) {
            requestVerifyCode(AccountManager.getCurrentUser().getPhone());
        }
    }

    private void requestVerifyCode(String phone) {
        // RapidClickGuard drops taps that come in quick succession, so a burst of clicks sends at
        // most one request.
        if (!RapidClickGuard.isRapidRepeat()) {
            // Clears any earlier code so it cannot be submitted with the new request.
            verifyCodeInput.setText("");

            if (Validator.isBlank(phone)) {
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
            } else if (Validator.isValidPhone(phone)) {
                SmsCodeParam smsCodeParam = new SmsCodeParam();
                smsCodeParam.setPhone(phone);
                if (AccountManager.hasPhone()) {
                    // Type 3 is sent in change mode and 5 in bind mode; the countdown starts right
                    // after submit, before any reply, and onVerifyCodeFailed resets it.
                    smsCodeParam.setSmsType(3);
                    codePresenter.submit(smsCodeParam);
                    countdownHelper.startCountdown(changePhoneSendButton);
                } else {
                    smsCodeParam.setSmsType(5);
                    codePresenter.submit(smsCodeParam);
                    countdownHelper.startCountdown(bindSendButton);
                }
            }
        }
    }

    @Override
    public void onBindSuccess(String message) {
        ToastUtils.showShort(message);
        phoneInput.setText("");
        verifyCodeInput.setText("");
        // After a successful bind the inputs are cleared and the page is left via the activity's
        // back handling.
        activity.onBackPressed();
    }

    @Override
    public void onBindFailed(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public void onDestroyView() {
        // The countdown is stopped before the base class tears down the views holding the buttons
        // it updates.
        countdownHelper.cancel();
        super.onDestroyView();
    }

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
        verifyCodeInput.setText("");
    }

    @Override
    public void onVerifyCodeFailed(String message) {
        // hasPhone picks the button here the same way requestVerifyCode chose which one to count
        // down.
        ToastUtils.showLong(message);
        // 复位正在倒计时的那个发送按钮
        countdownHelper.reset(AccountManager.hasPhone() ? changePhoneSendButton : bindSendButton);
    }
}

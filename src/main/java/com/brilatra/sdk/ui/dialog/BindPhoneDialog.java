package com.brilatra.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 绑定手机的对话框
 *
 * @see BindTipDialog 绑定手机号的提示
 */
public class BindPhoneDialog extends BaseDialog implements View.OnClickListener, BindPhoneCallbacks.BindPhoneStringCallback, SmsCodeCallbacks.SmsCodeSendCallback {

    /**
     * Held by its result-callback interface; only bind() is called on it.
     */
    private BindPhoneCallbacks.BindPhoneResultCallback bindPresenter = new BindPhonePresenter(this);
    private SmsCodePresenter codePresenter = new SmsCodePresenter(this);


    private ImageView cancelButton;

    private Button confirmButton;
    private EditText phoneInput;
    private Button sendCodeButton;
    private EditText verifyCodeInput;


    private BindPhoneListener listener;


    private SmsCountdown countdown = new SmsCountdown();

    // 监听器接口
    public interface BindPhoneListener {
        // 点击确定绑定后回调的接口
        void onConfirm(Dialog dialog);

        // 取消绑定
        void onCancel(Dialog dialog);
    }

    public BindPhoneDialog(@NonNull Context context, BindPhoneListener listener) {
        super(context, ResourceUtils.getResourceId("R.style.ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        // Back key and outside touch can't close it. Only the listener, via cancel or a successful
        // bind, ends the dialog.
        setCancelable(false);
        setContentView(ResourceUtils.getResourceId("R.layout.ml_dialog_bind_phone"));
        initViews();
        this.listener = listener;
    }

    private void initViews() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        confirmButton = (Button) decorView.findViewById(ResourceUtils.getResourceId("R.id.btn_confirm"));
        phoneInput = (EditText) decorView.findViewById(ResourceUtils.getResourceId("R.id.edit_account"));
        sendCodeButton = (Button) decorView.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));
        verifyCodeInput = (EditText) decorView.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        cancelButton = (ImageView) decorView.findViewById(ResourceUtils.getIdId("iv_cancel"));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {

            String phone = phoneInput.getText().toString().trim();
            String verifyCode = verifyCodeInput.getText().toString().trim();

            // Both inputs are trimmed first, so whitespace-only input counts as empty.
            if (Validator.isBlank(phone) || Validator.isBlank(verifyCode)) {
                // 账号或者验证码为空
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_verifyCode_can_not_be_empty"));
                return;
            }

            // Only a number accepted by Validator.isValidPhone is submitted; otherwise this branch
            // does nothing.
            if (Validator.isValidPhone(phone)) {
                BindPhoneParam bindPhoneParam = new BindPhoneParam();
                bindPhoneParam.setPhone(phone);
                // Requires a current user, because the result of getCurrentUser() is dereferenced
                // directly.
                String userId = AccountManager.getCurrentUser().getUserId();
                bindPhoneParam.setUserId(userId);
                bindPhoneParam.setMsgCode(verifyCode);
                bindPresenter.bind(bindPhoneParam);
            }
        } else if (view == sendCodeButton) {
            // 重复点击时,直接返回
            if (RapidClickGuard.isRapidRepeat()) {
                return;
            }

            // 在这里清空验证码
            verifyCodeInput.setText("");
            // Unlike the confirm path, the phone isn't trimmed here, so surrounding spaces reach
            // validation and the request.
            final String phone = phoneInput.getText().toString();
            if (Validator.isBlank(phone)) {
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
            } else if (Validator.isValidPhone(phone)) {
                SmsCodeParam smsCodeParam = new SmsCodeParam();
                smsCodeParam.setPhone(phone);
                smsCodeParam.setSmsType(5);
                // 发送绑定验证码
                codePresenter.submit(smsCodeParam);
                // 启动发送验证码的倒计时
                countdown.startCountdown(sendCodeButton);
            }
        } else if (view == cancelButton) {
            if (listener != null) {
                // This dialog doesn't dismiss itself here; closing is up to the listener.
                listener.onCancel(this);
            }
        }
    }

    @Override
    public void onBindSuccess(String result) {
        ToastUtils.showShort(result);
        if (listener != null) {
            // Success also leaves dismissing to the listener.
            listener.onConfirm(this);
        }
    }

    @Override
    public void onBindFailed(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled first, so it stops updating the button once the dialog
        // closes.
        countdown.cancel();
        super.dismiss();
    }

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
        // The input is cleared again when sending starts, in case text was typed after the click.
        verifyCodeInput.setText("");
    }

    @Override
    public void onVerifyCodeFailed(String result) {
        ToastUtils.showLong(result);
        countdown.reset(sendCodeButton);
    }
}

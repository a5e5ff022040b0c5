/*
 * Changes the login password in two steps. First the confirm button sends the old password to
 * SdkApi for verification. A string result counts as success: the step-one area is swapped for
 * step two, the button is relabelled, and its listener is replaced with submitNewPassword. An
 * ApiResult with code 23 shows an inline error under the old password, which typing clears; any
 * other code shows its message as a toast. Step two validates the new passwords and passes them to
 * the presenter, whose success callback clears the fields and goes back.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilatra.sdk.account.ModifyPasswordPresenterImpl;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.model.PasswordParam;
import com.brilatra.sdk.contract.ModifyPasswordCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

/**
 * 修改登陆密码
 */
public class FrgModifyPassword extends FrgUserCenterTitleBase implements ModifyPasswordCallbacks.ModifyPasswordStringCallback {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button confirmButton;
    private View step1View;
    private View step2View;
    private TextView oldPwdErrorTip;
    private View redLineView;
    private View whiteLineView;
    /**
     * Reports through onModifySuccess and onModifyFailed on this fragment.
     */
    private ModifyPasswordCallbacks.ModifyPasswordResultCallback presenter = new ModifyPasswordPresenterImpl(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_mofity_password"), null);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        setupTitleBarWithResKey(v, "ml_modify_password", true);
        oldPasswordInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_password"));
        newPasswordInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_new_password"));
        confirmPasswordInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_new_password_again"));
        confirmButton = (Button) v.findViewById(ResourceUtils.getIdId("btn_confirm"));
        step1View = v.findViewById(ResourceUtils.getIdId("lyt_step1"));
        step2View = v.findViewById(ResourceUtils.getIdId("lyt_step2"));
        oldPwdErrorTip = (TextView) v.findViewById(ResourceUtils.getIdId("tv_oldPwdErrorTip"));
        redLineView = v.findViewById(ResourceUtils.getIdId("v_lineRed"));
        whiteLineView = v.findViewById(ResourceUtils.getIdId("v_lineWhite"));

        // The button starts with the next-step label and is relabelled only after verification.
        confirmButton.setText(ResourceUtils.getString("ml_next_step"));

        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the old-password field hides the inline error.
                if (oldPwdErrorTip.getVisibility() == View.VISIBLE) {
                    hideOldPwdError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 向服务器确认密码
                // 判断服务器是否知道密码是否正确,切换step1 和 step2 的 的显示

                String password = oldPasswordInput.getText().toString().trim();

                if (Validator.isBlank(password)) {
                    ToastUtils.showShort("原密码不能为空!");
                    return;
                }

                // The view changes in these callbacks are posted through ThreadUtil.runOnUiThread.
                SdkApi.getInstance().verifyOldPassword(password, new HttpUtils.ResultListener() {
                    @Override
                    public void onResult(String data) {
                        // 让用户输入新密码
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                confirmButton.setText("确定修改");
                                step1View.setVisibility(View.GONE);
                                step2View.setVisibility(View.VISIBLE);

                                // From now on taps submit the new password instead of verifying
                                // again. A new view built by onCreateView goes through bindViews
                                // and starts at step one again.
                                confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 提交密码
                                        submitNewPassword();
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onResult(ApiResult result) {
                        // 告诉用户密码错误
                        if (23 == result.getCode().intValue()) {
                            // 原密码错误
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The red line replaces the white one; hideOldPwdError swaps
                                    // them back.
                                    oldPwdErrorTip.setVisibility(View.VISIBLE);
                                    redLineView.setVisibility(View.VISIBLE);
                                    whiteLineView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            ToastUtils.showShort(result.getErrorMessage());
                        }

                    }
                });

            }
        });

    }

    private void hideOldPwdError() {
        oldPwdErrorTip.setVisibility(View.GONE);
        redLineView.setVisibility(View.GONE);
        whiteLineView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onModifySuccess(String data) {
        // 修改成功
        ToastUtils.showShort("修改成功!");
        // Empties the fields before leaving, since this fragment instance is reused.
        clearInputs();
        activity.onBackPressed();
    }

    @Override
    protected void goBack() {
        clearInputs();
        super.goBack();
    }

    private void clearInputs() {
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");
        oldPasswordInput.setText("");
    }

    @Override
    public void onModifyFailed(String message) {
        ToastUtils.showLong(message);
    }


    private void submitNewPassword() {

        // Only the old password is trimmed. Spaces in the new passwords count, both for validation
        // and for the equality check.
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (Validator.isBlank(oldPwd) || Validator.isBlank(newPassword) || Validator.isBlank(confirmPassword)) {
            // 不能为空
            ToastUtils.showShort("密码不能为空!");
            return;
        }
        // A new password that fails validation returns here without a toast.
        if (Validator.isValidPassword(newPassword)) {
            if (!newPassword.equals(confirmPassword)) {
                // 两次新密码不相同
                ToastUtils.showShort("新密码两次输入不一致!");
                return;
            } else {
                PasswordParam passwordParam = new PasswordParam();
                passwordParam.setNewPassword(newPassword); // 新密码
                passwordParam.setOldPassword(oldPwd); //旧密码
                // The user id comes from the current account in AccountManager.
                passwordParam.setUserId(AccountManager.getCurrentUser().getUserId());
                presenter.submitModifyPassword(passwordParam);
            }
        }

    }
}

/*
 * Runs the login screen, which has two modes: account with password, and phone with an SMS code. A
 * radio group switches between them by showing one input area and hiding the other. doLogin reads
 * whichever area is visible and fills the one shared LoginParam. It then hides the activity's
 * window content and hands the param to a LoginProcessPopup. On success that popup finishes the
 * activity; on error the window is shown again. The account and password fields can be filled from
 * a pulled account, the last saved account, a history pick, or pending values queued before the
 * view exists. A stored hashed password is kept in the password field's tag behind a mask while
 * loginParams' already-hashed flag is true.
 */
package com.brilatra.sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.account.SmsCodePresenter;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.model.SmsCodeParam;
import com.brilatra.sdk.contract.SmsCodeCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.core.PullManager;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.SmsCountdown;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;
import com.brilatra.sdk.util.image.ImageLoader;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.dialog.AccountErrorDialog;
import com.brilatra.sdk.ui.dialog.AccountListPopup;
import com.brilatra.sdk.ui.dialog.LoginProcessPopup;
import com.brilatra.sdk.ui.view.NestRadioGroup;

/**
 * 登录页面
 */
public class FrgLogin extends FrgBase implements View.OnClickListener,
        SmsCodeCallbacks.SmsCodeSendCallback, AccountListPopup.Listener,
        LoginProcessPopup.LoginProgressListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView phoneRegisterText;
    private TextView oneKeyRegisterText;
    private TextView flowPermissionTip;
    private ImageView accountListArrow;
    private View hideAreaView;
    /**
     * Created on the first showAccountList call and reused for every later one.
     */
    private AccountListPopup accountListPopup = null;
    /**
     * One LoginParam is reused across attempts. Its already-hashed flag tells doLogin whether to
     * read the password from the field's tag or from its text.
     */
    private LoginParam loginParams = new LoginParam();
    /**
     * Stays false for the rest of this instance's life, so a later view recreation does not
     * restore the saved account again in onActivityCreated.
     */
    private boolean needsInit = true;
    private ImageView clearInputIcon;
    private View splitLineView;
    private ImageView sdkLogoView;
    private NestRadioGroup loginTabGroup;
    /**
     * 手机号，验证码登陆视图布局
     */
    private View verifyCodeLoginArea;
    /**
     * 通用登陆视图布局
     */
    private View normalLoginArea;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_login"), null);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsInit) {
            restoreSavedAccount();
            // The text watchers are only registered in onResume, so the restore above raised no
            // afterTextChanged; the clear icon's visibility is set here by hand instead.
            clearInputIcon.setVisibility(accountInput.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            needsInit = false;
        }

    }

    private void bindViews(View v) {
        accountInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_account_normalLoginArea"));
        phoneInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_account"));


        verifyCodeInput = (EditText) v.findViewById(ResourceUtils.getResourceId("R.id.edit_verifyCode"));
        sendVerifyCodeButton = (Button) v.findViewById(ResourceUtils.getResourceId("R.id.btn_sendVerifyCode"));
        sendVerifyCodeButton.setOnClickListener(this);

        passwordInput = (EditText) v.findViewById(ResourceUtils.getIdId("edit_password"));
        loginButton = (Button) v.findViewById(ResourceUtils.getIdId("btn_enterGame"));
        hideAreaView = v.findViewById(ResourceUtils.getIdId("lyt_HideAreaAtShowList"));
        accountListArrow = (ImageView) v.findViewById(ResourceUtils.getIdId("iv_accountListArrow"));
        forgetPasswordText = (TextView) v.findViewById(ResourceUtils.getIdId("tv_forgetPassword"));
        flowPermissionTip = (TextView) v.findViewById(ResourceUtils.getIdId("tv_flowPermissionTip"));
        // Draws the tip text underlined so it reads as a link.
        flowPermissionTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneRegisterText = (TextView) v.findViewById(ResourceUtils.getIdId("tv_phoneNumberRegister"));
        splitLineView = v.findViewById(ResourceUtils.getIdId("v_line_split"));
        oneKeyRegisterText = (TextView) v.findViewById(ResourceUtils.getIdId("tv_oneKeyRegister"));
        clearInputIcon = (ImageView) v.findViewById(ResourceUtils.getIdId("iv_clearInput"));
        sdkLogoView = (ImageView) v.findViewById(ResourceUtils.getIdId("iv_sdkLogo"));
        loginTabGroup = (NestRadioGroup) v.findViewById(ResourceUtils.getIdId("rgroup_tab"));
        verifyCodeLoginArea = v.findViewById(ResourceUtils.getIdId("lyt_verifyCodeLoginArea"));
        normalLoginArea = v.findViewById(ResourceUtils.getIdId("lyt_normalLoginArea"));

        // The default channel uses the bundled logo. Other channels load their configured logo
        // URL, with a bundled default drawable id passed to the loader.
        if (ChannelConfig.isDefaultChannel()) {
            sdkLogoView.setImageResource(ResourceUtils.getDrawableId("ml_sdk_login_logo"));
        } else {
            ImageLoader.getInstance().display(ChannelConfig.getChannelConfig().getLogoUrl(),
                    sdkLogoView, Integer.valueOf(ResourceUtils.getDrawableId("ml_sdk_login_logo_default")));
        }


        clearInputIcon.setOnClickListener(this);
        flowPermissionTip.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountListArrow.setOnClickListener(this);
        oneKeyRegisterText.setOnClickListener(this);

        // This listener is the only thing that switches modes. doLogin decides the mode purely
        // from verifyCodeLoginArea's visibility, and any other checked id leaves both areas as
        // they are.
        loginTabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                if (checkedId == ResourceUtils.getIdId("rbtn_accountLogin")) {
                    // 账号登陆视图
                    verifyCodeLoginArea.setVisibility(View.GONE);
                    normalLoginArea.setVisibility(View.VISIBLE);
                } else if (checkedId == ResourceUtils.getIdId("rbtn_mobileLogin")) {
                    // 手机号验证码登陆视图
                    verifyCodeLoginArea.setVisibility(View.VISIBLE);
                    normalLoginArea.setVisibility(View.GONE);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every click, matched by view identity. The navigation branches cast
        // the host to AtyLoginRegister, so this fragment must live in that activity.
        if (v == loginButton) {
            doLogin();
        } else if (v == forgetPasswordText) {
            ((AtyLoginRegister) activity).getSwitcher().showForgetPassword();
        } else if (v == phoneRegisterText) {
            ((AtyLoginRegister) activity).getSwitcher().showPhoneRegister();
        } else if (v == accountListArrow) {
            showAccountList();
        } else if (v == oneKeyRegisterText) {
            ((AtyLoginRegister) activity).getSwitcher().showOneKeyRegister();
        } else if (v == clearInputIcon) {
            // Once resumed, emptying the account also fires accountWatcher, which wipes the
            // password field too.
            accountInput.setText("");
        } else if (v == flowPermissionTip) {
            ((AtyLoginRegister) activity).getSwitcher().showFlowPermission();
        } else if (v == sendVerifyCodeButton) {
            // 准备发送验证码
            sendVerifyCode();
        }
    }

    /**
     * Anchors the popup just under the split line in window coordinates. For example, a line at
     * (40, 300) that is 2px high puts the popup at (40, 302). onDismissed undoes the line colour,
     * hidden area and arrow state set here.
     */
    private synchronized void showAccountList() {
        if (accountListPopup == null) {
            accountListPopup = new AccountListPopup(activity, this);
        }
        int[] location = new int[2];
        splitLineView.getLocationInWindow(location);
        splitLineView.setBackgroundColor(ResourceUtils.getColor(activity, "ml_main_color"));
        accountListPopup.showAtLocation(splitLineView, Gravity.NO_GRAVITY,
                location[0], location[1] + splitLineView.getHeight());
        hideAreaView.setVisibility(View.INVISIBLE);
        accountListArrow.setSelected(true);
    }

    private void doLogin() {
        ChannelConfig.setSubmitEnabled(false);
        // The mode is read from visibility: if the SMS area is not visible, this is an
        // account/password login.
        if (verifyCodeLoginArea.getVisibility() != View.VISIBLE) {
            // 通用登陆

            String account = accountInput.getText().toString().trim();

            String password;
            // With the flag set, the field only shows a mask and the real, already-hashed value
            // sits in the tag. Otherwise the typed text is trimmed and used.
            if (loginParams.isPwdAlreadyMd5()) {
                password = (String) passwordInput.getTag();
            } else {
                password = passwordInput.getText().toString().trim();
            }

            DebugLog.log("paramLogin.isPwdAlreadyMd5(): " + loginParams.isPwdAlreadyMd5());
            // Only the hash-format check is logged, never the password itself.
            DebugLog.log("password: ******");
            DebugLog.log("isMd5:" + Validator.isMd5(password));

            if (Validator.isBlank(account) || Validator.isBlank(password)) {
                ToastUtils.showShort("账号密码不能为空!");
                return;
            }
            // The password is accepted if it has the hash format of a restored value or passes the
            // plain-password rules; otherwise this method returns without a toast. Extra is set to
            // null so an SMS code from an earlier attempt is not sent along.
            if (Validator.isMd5(password) || Validator.isValidPassword(password)) {
                loginParams.setPassword(password);
                loginParams.setAccount(account);
                loginParams.setExtra(null);
                loginParams.setUserFrom("mobile");
            } else {
                return;
            }
        } else {
            // 验证码登陆
            String phoneNumber = phoneInput.getText().toString().trim();
            String verifyCodeText = verifyCodeInput.getText().toString().trim();
            if (Validator.isBlank(phoneNumber) || Validator.isBlank(verifyCodeText)) {
                ToastUtils.showShort("手机号和验证码不能为空!");
                return;

            }
            // In SMS mode the phone number becomes the account and the code goes into extra; the
            // password field of loginParams is left untouched.
            loginParams.setAccount(phoneNumber);
            loginParams.setExtra(verifyCodeText);
            loginParams.setUserFrom("msgCode");
        }

        // The whole window content is hidden while the popup runs; onError makes it visible again.
        activity.getWindow().getDecorView().setVisibility(View.GONE);
        // A new popup is made for each attempt, with this fragment as its progress listener.
        LoginProcessPopup loginProcessPopup = new LoginProcessPopup();
        loginProcessPopup.showLoginProgress(loginParams, this);
    }

    private synchronized void finishActivity() {
        // Both onSuccess and onActivityResult can call this, so finishing is skipped if it is
        // already under way.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clearInputIcon.setVisibility(accountInput.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // Removing before adding keeps repeated onResume calls from registering the same watcher
        // twice.
        accountInput.removeTextChangedListener(accountWatcher);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        // 回到前台时只回填新拉起的账号,不覆盖已回填或已输入的账号
        if (PullManager.isPullReady() && PullManager.hasSelfPull()) {
            restoreSavedAccount();
        }
    }

    @Override
    public void onSuccess() {
        finishActivity();
    }


    @Override
    public void onError(int code, String message) {
        activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
        // Only error code 6 opens the account error dialog. Every other code just shows the window
        // again. The dialog is created once and not shown a second time while it is already
        // visible.
        if (code == 6) {
            if (accountErrorDialog == null) {
                accountErrorDialog = new AccountErrorDialog(activity);
            }
            if (!accountErrorDialog.isShowing()) {
                accountErrorDialog.showSafely();
            }
        }
    }

    private AccountErrorDialog accountErrorDialog;

    /**
     * Edits to a masked, already-hashed password wipe the whole field and clear the flag, so the
     * user types a fresh plain password.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        private boolean ignoreNextChange = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Swallows the change event raised by this watcher's own setText(""). For example,
            // with a mask and the flag set, deleting one character sets the flag false and
            // ignoreNextChange true. The nested event from setText("") then only resets
            // ignoreNextChange.
            if (ignoreNextChange) {
                ignoreNextChange = false;

            } else if (loginParams.isPwdAlreadyMd5()) {
                ignoreNextChange = true;
                loginParams.setPwdAlreadyMd5(false);
                passwordInput.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Any change to the account empties the password, so a password never stays paired with a
     * different account. That setText("") also passes through passwordWatcher and clears the
     * hashed flag.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordInput.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearInputIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    public void restoreSavedAccount() {
        // A pending pull takes priority over the last saved account. resetPull consumes it, so a
        // later onResume does not apply it again.
        if (PullManager.isPullReady() && PullManager.hasSelfPull()) {
            accountInput.setText(PullManager.getCurrentPull().getPhoneNum());

            if (!TextUtils.isEmpty(PullManager.getCurrentPull().getPassword())) {
                // The mask is shown and the real value is kept in the tag. The flag is set only
                // after setText, because passwordWatcher would wipe the field if it saw the flag
                // already true during this change.
                passwordInput.setText("********");
                passwordInput.setTag(PullManager.getCurrentPull().getPassword());
                loginParams.setPwdAlreadyMd5(true);
            }
            PullManager.resetPull();
        } else {
            UserAccount lastAccount = AccountManager.getLastAccount();
            if (lastAccount != null) {
                accountInput.setText(lastAccount.getAccountName());
                // A hashed stored password is masked with the real value in the tag. A plain one
                // is shown as text with the flag cleared.
                if (lastAccount.isPasswordMd5()) {
                    passwordInput.setText("********");
                    passwordInput.setTag(lastAccount.getPassword());
                    loginParams.setPwdAlreadyMd5(true);
                } else {
                    passwordInput.setText(lastAccount.getPassword());
                    loginParams.setPwdAlreadyMd5(false);
                }
                //手机号和密码都记录
                if (!TextUtils.isEmpty(lastAccount.getPhone())) {
                    phoneInput.setText(lastAccount.getPhone());
                } else if (Validator.isPhoneNumber(lastAccount.getAccountName())) {
                    phoneInput.setText(lastAccount.getAccountName());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult resultCode-->" + resultCode);
        // Any OK result from a child activity closes the login screen.
        if (resultCode == Activity.RESULT_OK) {
            finishActivity();
        }
    }

    /**
     * Queues an account for onViewStateRestored. The password is queued as empty with the flag
     * cleared, so the password field ends up blank. A null account keeps any account already
     * pending.
     */
    public void prefillAccount(String account) {
        this.pendingPassword = "";
        loginParams.setPwdAlreadyMd5(false);
        if (account != null) {
            this.pendingAccount = account;
        }
    }

    /**
     * Queues a history record's name, password and hashed flag, which are applied at the next
     * onViewStateRestored.
     */
    public void fillAccountRecord(UserAccount account) {
        this.pendingAccount = account.getAccountName();
        this.pendingPassword = account.getPassword();
        loginParams.setPwdAlreadyMd5(account.isPasswordMd5());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onActivityCreated and after the views restore their own state, so pending
        // values override both. Each one is nulled once it has been applied. Watchers are not yet
        // registered here, so these setText calls do not wipe the password.
        if (pendingAccount != null) {
            accountInput.setText(pendingAccount);
            pendingAccount = null;
        }
        if (pendingPassword != null) {
            if (loginParams.isPwdAlreadyMd5()) {
                passwordInput.setText("********");
                passwordInput.setTag(pendingPassword);
            } else {
                passwordInput.setText(pendingPassword);
            }
            pendingPassword = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the SMS countdown before the send button's view goes away.
        countDownHelper.cancel();
        super.onDestroyView();
        // Keeps the hashed password so the next view can show it masked again; loginParams keeps
        // its flag.
        if (loginParams.isPwdAlreadyMd5()) {
            pendingPassword = (String) passwordInput.getTag();
        }
        accountInput.removeTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
    }

    @Override
    public void onDismissed() {
        // Reverses the highlight, the hidden area and the arrow state set by showAccountList.
        splitLineView.setBackgroundColor(ResourceUtils.getColor(activity,
                "ml_line_loginUi_input"));
        hideAreaView.setVisibility(View.VISIBLE);
        accountListArrow.setSelected(false);
    }

    @Override
    public void onFooterClicked() {
        ((AtyLoginRegister) activity).getSwitcher().showHistoryAccountList();
    }

    @Override
    public void onAccountSelected(UserAccount account) {
        // The account is set first because, once resumed, that change clears the password. The
        // display password is then shown and the real one kept in the tag; doLogin reads the tag
        // only when the flag is true.
        accountInput.setText(account.getAccountName());
        passwordInput.setText(account.getDisplayPassword());
        passwordInput.setTag(account.getPassword());
        loginParams.setPwdAlreadyMd5(account.isPasswordMd5());
    }

    /**
     * Written by prefillAccount, fillAccountRecord and onDestroyView, and consumed by
     * onViewStateRestored.
     */
    private String pendingPassword = null;
    private String pendingAccount = null;


    /**
     * 手机号输入框
     */
    private EditText phoneInput;
    /**
     * 验证码输入框
     */
    private EditText verifyCodeInput;
    /**
     * 发送验证码按钮
     */
    private Button sendVerifyCodeButton;
    /**
     * Reports progress and failure back through this fragment's SmsCodeSendCallback methods.
     */
    private SmsCodePresenter presenter = new SmsCodePresenter(this);
    /**
     * Drives the send button: started on submit, reset on failure, cancelled in onDestroyView.
     */
    private SmsCountdown countDownHelper = new SmsCountdown();

    @Override
    public void onVerifyCodeSending() {
        ToastUtils.showShort("验证码发送中,请稍等!");
    }

    @Override
    public void onVerifyCodeFailed(String message) {
        ToastUtils.showLong(message);
        // 发送验证码倒计时
        countDownHelper.reset(sendVerifyCodeButton);
    }

    private void sendVerifyCode() {
        // Taps that come too quickly after the previous one are ignored.
        if (!RapidClickGuard.isRapidRepeat()) {
            // 错误提示清除
            verifyCodeInput.setText("");
            String phoneNumber = phoneInput.getText().toString().trim();
            if (Validator.isBlank(phoneNumber)) {
                ToastUtils.showResId(ResourceUtils.getStringId("ml_phone_can_not_be_empty"));
            } else if (Validator.isValidPhone(phoneNumber)) {
                SmsCodeParam smsCodeParam = new SmsCodeParam();
                smsCodeParam.setSmsType(6);
                smsCodeParam.setPhone(phoneNumber);
                presenter.submit(smsCodeParam);
                countDownHelper.startCountdown(sendVerifyCodeButton);
            }
        }
    }
}

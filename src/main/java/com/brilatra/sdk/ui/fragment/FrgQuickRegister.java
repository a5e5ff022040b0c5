/*
 * Registers an account from a password alone and then shows the resulting account name and
 * password. quickRegister checks the input and hands a FastRegisterParam to the presenter. The
 * presenter answers through onRegisterFailed or onRegisterSuccess. On success the form area is
 * hidden, the result area shows the current user's account and password, and a screenshot is saved
 * while a toast reports the outcome. Password visibility survives view recreation: onDestroyView
 * stores the icon's selected state, and initView restores it.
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

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.account.QuickRegisterPresenterImpl;
import com.brilatra.sdk.model.FastRegisterParam;
import com.brilatra.sdk.contract.QuickRegisterCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.util.DateUtils;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ScreenshotUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgQuickRegister extends FrgBase implements View.OnClickListener, QuickRegisterCallbacks.QuickRegisterStringCallback {
    private QuickRegisterPresenterImpl presenter;
    private EditText passwordEdit;
    private ImageView showPasswordIcon;
    private Button registerButton;
    private TextView clauseText;
    private View userProtocolArea;
    private View backArea;
    private TextView titleText;
    /**
     * Has three states. It is null until the view has been destroyed once, so the first display
     * shows the password in clear. After that it holds the last selected state of the eye icon.
     */
    private Boolean savedPasswordVisible;

    private TextView resultAccountText;
    private TextView resultPasswordText;
    private ImageView closeResultIcon;
    private View registerArea;
    private View accountPasswordArea;

    public FrgQuickRegister() {
        // Built in the constructor, so the same presenter outlives view recreation and always
        // reports back to this instance.
        presenter = new QuickRegisterPresenterImpl(this);
        savedPasswordVisible = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_quick_register"), null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View rootView) {
        passwordEdit = (EditText) rootView.findViewById(ResourceUtils.getResourceId("R.id.edit_password"));
        showPasswordIcon = (ImageView) rootView.findViewById(ResourceUtils.getResourceId("R.id.iv_showOrHidePassword"));
        closeResultIcon = (ImageView) rootView.findViewById(ResourceUtils.getId("iv_closeRegisterResult"));
        registerButton = (Button) rootView.findViewById(ResourceUtils.getResourceId("R.id.btn_register"));
        clauseText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_clause"));
        userProtocolArea = rootView.findViewById(ResourceUtils.getId("lyt_userProtocolArea"));
        resultAccountText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_resultAccount"));
        resultPasswordText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_resultPassword"));
        registerArea = rootView.findViewById(ResourceUtils.getId("lyt_registerArea"));
        accountPasswordArea = rootView.findViewById(ResourceUtils.getId("lyt_accountPwdArea"));
        clauseText.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        closeResultIcon.setOnClickListener(this);
        userProtocolArea.setVisibility("mlw".equalsIgnoreCase("mlw") ? View.VISIBLE : View.GONE);
        backArea = rootView.findViewById(ResourceUtils.getId("lyt_backArea"));
        titleText = (TextView) rootView.findViewById(ResourceUtils.getId("tv_title"));
        titleText.setText(ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId("ml_oneKeyRegister")));
        backArea.setOnClickListener(this);
        // The selected state of the eye icon is the single record of visibility. showPassword and
        // hidePassword set it together with the transformation method.
        if (savedPasswordVisible == null) {
            //第一次打开,显示密码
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
            quickRegister();
        } else if (v == clauseText) {
            AtyMLH5.start(activity, AtyMLH5.TYPE_AGREEMENT, null);
        } else if (v == backArea) {
            activity.onBackPressed();
        } else if (v == closeResultIcon) {
            // Tells the presenter the result was closed before the hosting activity is finished.
            presenter.onResultClosed();
            activity.finish();
        }
    }

    private void quickRegister() {
        // Repeated taps within the guard's window are dropped before any input is read.
        if (RapidClickGuard.isRapidRepeat()) {
            return;
        }
        String password = passwordEdit.getText().toString();
        // A blank password gets a toast. A non-blank password that fails isValidPassword stops
        // here without a toast from this method and without a request.
        if (Validator.isBlank(password)) {
            ToastUtils.showResId(ResourceUtils.getStringId("ml_pwd_can_not_be_empty"));
        } else if (Validator.isValidPassword(password)) {
            FastRegisterParam fastRegisterParam = new FastRegisterParam();
            fastRegisterParam.setPassword(password);
            presenter.register(fastRegisterParam);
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
        // Moves the cursor back to the end of the text after the transformation method changes.
        // The same step runs in hidePassword.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void hidePassword() {
        showPasswordIcon.setSelected(false);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved when the view is torn down, so the next initView on this instance restores the
        // same visibility.
        savedPasswordVisible = showPasswordIcon.isSelected();
    }

    @Override
    public void onRegisterFailed(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onRegisterSuccess(String msg) {
        ToastUtils.showShort(msg);
        registerArea.setVisibility(View.GONE);
        accountPasswordArea.setVisibility(View.VISIBLE);
        // The account and password shown come from AccountManager's current user, not from msg.
        // msg is used only for the toast.
        final UserAccount user = AccountManager.getCurrentUser();
        resultAccountText.setText(user.getAccountName());
        resultPasswordText.setText(user.getPassword());
        // The screenshot work is posted through ThreadUtil.post and runs after the account and
        // password texts above have been set.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // The name joins a fixed prefix, the account name and today's date formatted with
                // DateUtils.dateFormat. For example account "abc" gives the prefix, then "abc_",
                // then the date.
                String screenshotFileName = "mlw_user_info_" + user.getAccountName() + "_" + DateUtils.formatDate(DateUtils.dateFormat);
                final boolean screenshotSuccess = ScreenshotUtils.saveScreenshot(FrgQuickRegister.this.activity, screenshotFileName);
                // On success the user is told the image went to the album. On failure the user is
                // asked to note the details by hand.
                if (screenshotSuccess) {
                    ToastUtils.showShort("已截图保存至手机相册");
                } else {
                    ToastUtils.showLong("截图保存失败,请手动保存以免遗失");
                }
            }
        });
    }

}

/*
 * Shows a banner across the top of the current activity while a login runs, and keeps it up for at
 * least 2500 ms before closing. showLoginProgress sets the text, shows the window and hands the
 * parameters to a LoginControllerImpl built with this popup as its view. The controller reports
 * back through onLoginFinished or onLoginError, which time the dismissal from getElapsedTime. All
 * delayed work goes through one main-thread Handler, so openLoginRegister can drop every pending
 * dismissal at once. Two variants exist: one shows a switch-account button that leads to the
 * login/register screen, and one only shows the current account for a fixed time.
 */
package com.brilatra.sdk.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilatra.sdk.account.LoginControllerImpl;
import com.brilatra.sdk.contract.LoginProcessCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;

public class LoginProcessPopup extends PopupWindow implements View.OnClickListener, LoginProcessCallbacks.LoginProcessView {
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView descText;
    private Button switchButton;
    /**
     * Set by showLoginProgressWithSwitch; on a login error it sends the user to the login/register
     * screen instead of just closing.
     */
    private boolean switchVisible = false;

    private LoginProgressListener listener;
    private DismissListener dismissListener;

    private LoginProcessCallbacks.LoginController loginController = new LoginControllerImpl(this);

    public LoginProcessPopup() {
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(ActivityTracker.getApplication());
        View root = inflater.inflate(ResourceUtils.getLayoutId("ml_win_login_process"), null);
        descText = (TextView) root.findViewById(ResourceUtils.getIdId("tv_loginDesc"));
        switchButton = (Button) root.findViewById(ResourceUtils.getIdId("btn_switchAccount"));
        switchButton.setOnClickListener(this);

        setContentView(root);
    }

    /**
     * The listener is replaced on each call, so the null passed by showLoginProgressWithSwitch
     * stops reports to any earlier listener. When the account is empty and the source is not
     * trusteeship, the text from an earlier call stays.
     */
    public void showLoginProgress(LoginParam param, LoginProgressListener l) {
        this.listener = l;

        if(!TextUtils.isEmpty(param.getAccount())){
            descText.setText(param.getAccount() + ",登录中...");
        }else if("trusteeship".equals(param.getUserFrom())){
            descText.setText("登录托管的账号中...");

        }
        showAtLocation(ActivityTracker.getCurrentActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
        /**
         *  开始登录
         */
        loginController.startLogin(param);
    }

    /**
     * 展示  显示切换账号按钮
     */
    public void showLoginProgressWithSwitch(LoginParam param) {
        switchVisible = true;

        switchButton.setVisibility(View.VISIBLE);
        showLoginProgress(param, null);
    }

    /**
     * 展示当前账号登录中，一段时间后自动消失
     */
    public void showLoginWithDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;

        descText.setText(AccountManager.getCurrentUser().getAccountName() + ",登录中...");

        showAtLocation(ActivityTracker.getCurrentActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Only shows the current account; no login starts here, and the window closes after 2500
        // ms, which also fires dismissListener.
        scheduleDismiss(2500);
    }

    @Override
    public void dismiss() {
        // dismissListener is kept after use, so every later dismissal calls it again.
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void scheduleDismiss(long timeout) {
        handler.postDelayed(dismissRunnable, timeout);
    }

    /**
     * Only switchButton registers this listener, so any click means switching account: the current
     * user is cleared before the login/register screen opens.
     */
    @Override
    public void onClick(View v) {
        //点击 切换账号
        AccountManager.setCurrentUser(null);
        ChannelConfig.setSubmitEnabled(true);
        openLoginRegister();
    }

    private void openLoginRegister() {
        // Clears every pending dismiss and error runnable, so none fires after this dismissal and
        // the screen switch.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        //跳转到登录注册
        AtyLoginRegister.start(ActivityTracker.getCurrentActivity());

    }

    @Override
    public void onLoginFinished() {
        long period = loginController.getElapsedTime();//获取到该显示多久

        // Keeps the popup up for the minimum time: with 900 ms elapsed the dismiss waits 2500 −
        // 900 = 1600 ms, and at or past 2500 ms it is posted at once. The listener hears of
        // success right away, before the window closes.
        if (period < getMinDisplayTime()) {//没有到最短时间就等会再dismiss
            scheduleDismiss(getMinDisplayTime() - period);
        } else {//已经到了最短时间了就直接dismiss
            scheduleDismiss(0);
        }

        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public long getMinDisplayTime() {
        return 2500;
    }

    @Override
    public void onBindPhoneTip() {
        AccountManager.showBindPhoneTip();
    }

    /**
     * 登录失败
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onLoginError(final int errorCode, final String errorMsg) {
        ToastUtils.showLong(errorMsg);

        /**
         * 失败窗口显示一定时间后再行消失
         */
        long period = loginController.getElapsedTime();

        // Once the minimum time has passed, the error still stays up for 1000 ms; before that it
        // waits out the remainder, e.g. 600 ms elapsed gives 1900 ms.
        long delay = 1000L;
        if (period < getMinDisplayTime()) {
            delay = getMinDisplayTime() - period;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the switch button shown, the error leads to the login/register screen; in
                // either case the error listener runs after the window closes.
                if (switchVisible) {
                    openLoginRegister();
                } else {
                    dismiss();
                }

                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        }, delay);
    }


    public interface LoginProgressListener {
        void onSuccess();

        void onError(int code, String message);
    }

    public interface DismissListener {
        void onDismiss();
    }

}

package com.brilatra.sdk.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brilatra.sdk.ui.fragment.FrgFlowPermissionTip;
import com.brilatra.sdk.ui.fragment.FrgForgetPassword;
import com.brilatra.sdk.ui.fragment.FrgHistoryAccountList;
import com.brilatra.sdk.ui.fragment.FrgLogin;
import com.brilatra.sdk.ui.fragment.FrgQuickRegister;
import com.brilatra.sdk.ui.fragment.FrgRegister;
import com.brilatra.sdk.util.ActivityLauncher;
import com.brilatra.sdk.util.ResourceUtils;

/**
 * 登录注册页面：登录、手机注册、一键注册、忘记密码、悬浮窗设置、历史账号
 */
public class AtyLoginRegister extends AtyBaseWithNoFlow {
    private FragmentSwitcher switcher;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, AtyLoginRegister.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null stops the framework from restoring fragments saved earlier. The container
        // then only holds fragments this switcher created.
        super.onCreate(null);
        setContentView(ResourceUtils.getLayoutIdIn(this, "ml_aty_login_register"));
        switcher = new FragmentSwitcher();
        switcher.showLogin();
    }

    public FragmentSwitcher getSwitcher() {
        return switcher;
    }

    @Override
    public void onBackPressed() {
        // Any page pushed by FragmentSwitcher.show goes back through the switcher, so
        // currentFragment stays in step.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            switcher.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the visible page receives them. This is skipped before
        // any page is shown.
        if (switcher.getCurrentFragment() != null) {
            switcher.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates each page lazily and reuses it. Login is the root page. Every other page is pushed
     * onto the back stack.
     */
    public class FragmentSwitcher {
        private FrgLogin loginFragment;
        private FrgForgetPassword forgetPasswordFragment;
        private FrgRegister registerFragment;
        private FrgQuickRegister quickRegisterFragment;
        private FrgFlowPermissionTip flowPermissionFragment;
        private FrgHistoryAccountList historyAccountFragment;
        private Fragment currentFragment;

        /**
         * Resolved once, when the switcher is created.
         */
        private int containerId = ResourceUtils.getIdId("fly_container");

        public void showLogin() {
            if (loginFragment == null) {
                loginFragment = new FrgLogin();
            }
            currentFragment = loginFragment;
            // Not added to the back stack, so back on the login page falls through and closes the
            // activity.
            getFragmentManager().beginTransaction().replace(containerId, loginFragment)
                    .commitAllowingStateLoss();
        }

        public void showForgetPassword() {
            if (forgetPasswordFragment == null) {
                forgetPasswordFragment = new FrgForgetPassword();
            }
            show(forgetPasswordFragment);
        }

        public void showPhoneRegister() {
            if (registerFragment == null) {
                registerFragment = new FrgRegister();
            }
            show(registerFragment);
        }

        public void showOneKeyRegister() {
            if (quickRegisterFragment == null) {
                quickRegisterFragment = new FrgQuickRegister();
            }
            show(quickRegisterFragment);
        }

        public void showFlowPermission() {
            if (flowPermissionFragment == null) {
                flowPermissionFragment = new FrgFlowPermissionTip();
            }
            show(flowPermissionFragment);
        }

        public void showHistoryAccountList() {
            if (historyAccountFragment == null) {
                historyAccountFragment = new FrgHistoryAccountList();
            }
            show(historyAccountFragment);
        }

        private void show(Fragment fragment) {
            currentFragment = fragment;
            // commitAllowingStateLoss avoids an exception after state is saved. The change may be
            // lost if the activity is recreated.
            getFragmentManager().beginTransaction().replace(containerId, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();
        }

        /**
         * 返回登录页,登录页实例不变,返回后即可向其回填账号
         */
        public void goBack() {
            getFragmentManager().popBackStack();
            // Resets to the login page whatever the popped entry was.
            currentFragment = loginFragment;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}

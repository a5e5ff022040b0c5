package com.brilatra.sdk.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.ui.fragment.FrgAppIntroduce;
import com.brilatra.sdk.ui.fragment.FrgContactUs;
import com.brilatra.sdk.ui.fragment.FrgGift;
import com.brilatra.sdk.ui.fragment.FrgMe;
import com.brilatra.sdk.ui.fragment.FrgRecharge;
import com.brilatra.sdk.ui.fragment.FrgVoucherControl;
import com.brilatra.sdk.ui.view.NestRadioGroup;
import com.brilatra.sdk.util.ActivityLauncher;
import com.brilatra.sdk.util.ResourceUtils;

/**
 * 用户中心：个人中心、充值、礼包、代金券、应用介绍 五个标签页
 */
public class AtyUserCenter extends AtyBaseWithNoFlow {
    /**
     * 标签页序号对应的按钮: 0个人中心 1充值 2礼包 3代金券 4应用介绍
     */
    private static final String[] TAB_BUTTONS = {"rbtn_me", "rbtn_recharge", "rbtn_gift", "rbtn_voucher", "rbtn_sdkLogo"};
    /**
     * Intent extra key for the tab index. start() always sets it, so the default 0 in onCreate
     * only applies when the activity is launched some other way.
     */
    private static final String KEY_TAB = "KEY_TAB";

    private TabSwitcher switcher;
    private View giftTip;
    private View voucherTip;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tab) {
        start(context, Integer.valueOf(tab), null);
    }

    /**
     * A null tab opens tab 0. When extras are given, the tab index is written into that same
     * Bundle, so the caller's Bundle is changed.
     */
    public static void start(Context context, Integer tab, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putInt(KEY_TAB, tab == null ? 0 : tab.intValue());
        ActivityLauncher.startActivity(context, AtyUserCenter.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState stops the framework from restoring old
        // fragments. After recreation the container holds only what TabSwitcher adds.
        super.onCreate(null);
        setContentView(ResourceUtils.getLayoutIdIn(this, "ml_activity_user_center"));
        // 从代金券提示进入时,代金券列表显示返回按钮
        AccountHistoryStore.getInstance().setVoucherTipsSkipped(getIntent().getBooleanExtra("FROM_VOUCHER_TIPS_FLAG", false));

        // Both tip views must be looked up before updateGiftTip and updateVoucherTip run, since
        // those methods dereference them.
        giftTip = findViewById(ResourceUtils.getIdId("iv_giftTip"));
        voucherTip = findViewById(ResourceUtils.getIdId("iv_voucherTip"));
        updateGiftTip();
        updateVoucherTip();

        switcher = new TabSwitcher();
        NestRadioGroup tabGroup = (NestRadioGroup) findViewById(ResourceUtils.getIdId("rgroup_tab"));
        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switcher.showTab(checkedId);
            }
        });

        // The index must be 0 to 4. Any other value makes the TAB_BUTTONS lookup throw
        // ArrayIndexOutOfBoundsException.
        int tab = getIntent().getIntExtra(KEY_TAB, 0);
        int tabId = ResourceUtils.getIdId(TAB_BUTTONS[tab]);
        ((RadioButton) findViewById(tabId)).setChecked(true);
        // Checking the button may already have reached showTab through the listener. If so, this
        // second call finds the same fragment and returns early.
        switcher.showTab(tabId);
    }

    public TabSwitcher getSwitcher() {
        return switcher;
    }

    public void updateGiftTip() {
        giftTip.setVisibility(StatusChecker.isFlagged() ? View.VISIBLE : View.GONE);
    }

    public void updateVoucherTip() {
        voucherTip.setVisibility(VoucherCache.canUse() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        switcher.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付插件的结果交给充值页
        switcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps one lazily created instance per tab and reuses it, so each tab keeps the same fragment
     * object for the life of the activity.
     */
    public class TabSwitcher {
        private FrgMe meFragment;
        private FrgRecharge rechargeFragment;
        private FrgGift giftFragment;
        private FrgVoucherControl voucherFragment;
        private FrgAppIntroduce appIntroduceFragment;
        private FrgContactUs contactUsFragment;
        private Fragment currentFragment;

        private int containerId = ResourceUtils.getIdId("fly_container");

        private void showTab(int tabId) {
            Fragment fragment;
            if (tabId == ResourceUtils.getIdId("rbtn_me")) {
                if (meFragment == null) {
                    meFragment = new FrgMe();
                }
                fragment = meFragment;
            } else if (tabId == ResourceUtils.getIdId("rbtn_recharge")) {
                if (rechargeFragment == null) {
                    rechargeFragment = new FrgRecharge();
                }
                fragment = rechargeFragment;
            } else if (tabId == ResourceUtils.getIdId("rbtn_gift")) {
                if (giftFragment == null) {
                    giftFragment = new FrgGift();
                }
                fragment = giftFragment;
            } else if (tabId == ResourceUtils.getIdId("rbtn_voucher")) {
                if (voucherFragment == null) {
                    voucherFragment = new FrgVoucherControl();
                }
                fragment = voucherFragment;
            } else if (tabId == ResourceUtils.getIdId("rbtn_sdkLogo")) {
                if (appIntroduceFragment == null) {
                    appIntroduceFragment = new FrgAppIntroduce();
                }
                fragment = appIntroduceFragment;
            } else {
                // Ids that belong to no tab leave the current page unchanged.
                return;
            }
            // Selecting the visible tab again skips the transaction, so the fragment is not torn
            // down and rebuilt.
            if (fragment == currentFragment) {
                return;
            }
            currentFragment = fragment;
            // replace removes the previous tab's fragment from the container.
            // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead
            // of throwing, but that switch is not saved.
            getFragmentManager().beginTransaction().replace(containerId, fragment)
                    .commitAllowingStateLoss();
        }

        public void showContactUs() {
            if (contactUsFragment == null) {
                contactUsFragment = new FrgContactUs();
            }
            // Added on top of the current tab and put on the back stack, so the next back press
            // pops it before any tab-level handling.
            getFragmentManager().beginTransaction().add(containerId, contactUsFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
        }

        /**
         * 先关闭联系客服页,再交给当前标签页自己的返回处理,都没有可返回的页面时关闭用户中心
         */
        private void goBack() {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else if (currentFragment == voucherFragment) {
                // The voucher tab always receives the back press, and its own switcher decides
                // between stepping back and finishing.
                voucherFragment.getSwitcher().goBackOrFinish();
            } else if (currentFragment == meFragment && meFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                meFragment.getNavigator().goBack();
            } else if (currentFragment == rechargeFragment && rechargeFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                rechargeFragment.getSwitcher().goBack();
            } else {
                finish();
            }
        }

        private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the recharge fragment receives results, and only once it has been created.
            // Before that, the result is dropped.
            if (rechargeFragment != null) {
                rechargeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

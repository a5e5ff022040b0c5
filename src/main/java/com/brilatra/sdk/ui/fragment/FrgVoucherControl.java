/*
 * Hosts the voucher pages in one child container and picks which page appears first. Once the
 * activity exists, it shows the share-event page when VoucherCache reports a share event and the
 * skip flag in AccountHistoryStore is unset, and otherwise the voucher list. Child fragments reach
 * the nested VoucherSwitcher through getSwitcher to move between the list, event and phone-binding
 * pages. goBackOrFinish decides whether back stays inside the container or finishes the activity.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.util.ResourceUtils;

public class FrgVoucherControl extends FrgBase {

    private VoucherSwitcher switcher = new VoucherSwitcher();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_voucher_control"), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When this flag is set, the list is shown even if a share event exists.
        boolean fromVoucherTips = AccountHistoryStore.getInstance().isVoucherTipsSkipped();

        // No transaction is started once the activity is finishing.
        if (!activity.isFinishing()) {
            if (VoucherCache.hasShareEvent() && !fromVoucherTips) {
                switcher.showVoucherEvent();
            } else {
                switcher.showVoucherList();
            }
        }
    }

    public VoucherSwitcher getSwitcher() {
        return switcher;
    }

    /**
     * Each page is created lazily on first use and reused afterwards, so switching back replaces
     * the container with the same instance. Only showBindPhone adds a back-stack entry.
     * commitAllowingStateLoss lets a switch go through even after state has been saved.
     */
    public class VoucherSwitcher {
        private FrgVoucherList listFragment;
        private FrgVoucherEvent eventFragment;
        private FrgBindPhone bindPhoneFragment;
        /**
         * Records the page last requested; goBackOrFinish compares it by identity with the cached
         * instances.
         */
        private Fragment currentFragment;
        /**
         * Resolved when the switcher is constructed, which happens during the outer fragment's
         * field initialization.
         */
        private int containerId = ResourceUtils.getIdId("flyt_voucher_container");

        public void showVoucherList() {
            if (listFragment == null) {
                listFragment = new FrgVoucherList();
            }
            currentFragment = listFragment;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, listFragment).commitAllowingStateLoss();
        }

        public void showVoucherEvent() {
            if (eventFragment == null) {
                eventFragment = new FrgVoucherEvent();
            }
            currentFragment = eventFragment;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, eventFragment).commitAllowingStateLoss();
        }

        public void showBindPhone() {
            if (bindPhoneFragment == null) {
                bindPhoneFragment = new FrgBindPhone();
            }
            currentFragment = bindPhoneFragment;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(containerId, bindPhoneFragment).addToBackStack(null).commitAllowingStateLoss();
        }

        /**
         * With a share event, back from the list returns to the event page, and back from the bind
         * page pops its back-stack entry when one exists; every other case, including no share
         * event, finishes the activity.
         */
        public void goBackOrFinish() {
            if (VoucherCache.hasShareEvent() && currentFragment == listFragment) {
                showVoucherEvent();
            } else if (VoucherCache.hasShareEvent() && currentFragment == bindPhoneFragment && getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
            } else {
                activity.finish();
            }
        }
    }
}

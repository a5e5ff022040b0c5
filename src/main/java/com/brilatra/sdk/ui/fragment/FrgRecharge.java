/*
 * Hosts a recharge area whose content switches between a wallet screen and a black-bean recharge
 * detail screen inside one child container. RechargeSwitcher owns both child fragments, creates
 * each on first use and tracks which one is shown. Activity results that reach this fragment are
 * forwarded to the shown child. The wallet screen is shown once the activity is created, unless
 * the activity is already finishing.
 */
package com.brilatra.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatra.sdk.util.ResourceUtils;

public class FrgRecharge extends FrgBase {
    /**
     * Created in the constructor, so callers can obtain it through getSwitcher before the view
     * exists.
     */
    private RechargeSwitcher switcher;

    public RechargeSwitcher getSwitcher() {
        return switcher;
    }

    public FrgRecharge() {
        switcher = new RechargeSwitcher();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_recharge"), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the first child transaction when the host activity is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        switcher.showWallet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    public class RechargeSwitcher {
        private FrgMyWallet walletFragment;
        private FrgBlackBeanRechargeDetail blackBeanDetailFragment;
        private int containerId;
        private Fragment currentFragment;

        public RechargeSwitcher() {
            // The container id is resolved by name once, when the switcher is built.
            this.containerId = ResourceUtils.getId("flyt_recharge_container");
        }

        public void showWallet() {
            // Each child fragment is created on first use and then reused.
            if (walletFragment == null) {
                walletFragment = new FrgMyWallet();
            }
            currentFragment = walletFragment;
            // The wallet replaces the container without a back-stack entry, so it acts as the
            // root. commitAllowingStateLoss lets the commit go through even after state has been
            // saved.
            getChildFragmentManager().beginTransaction().replace(containerId, walletFragment).commitAllowingStateLoss();
        }

        public void showBlackBeanDetail() {
            if (blackBeanDetailFragment == null) {
                blackBeanDetailFragment = new FrgBlackBeanRechargeDetail();
            }
            currentFragment = blackBeanDetailFragment;
            // The detail screen is pushed onto the back stack, so goBack can pop it and return to
            // the wallet.
            getChildFragmentManager().beginTransaction().replace(containerId, blackBeanDetailFragment).addToBackStack(null).commitAllowingStateLoss();
        }

        public void goBack() {
            // Pops only when an entry exists. The pushed entry can only come from
            // showBlackBeanDetail, so the visible child becomes the wallet again.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                currentFragment = walletFragment;
            }
        }

        public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
            // Expects showWallet or showBlackBeanDetail to have run first, because currentFragment
            // starts as null.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}

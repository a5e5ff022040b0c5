/*
 * Hosts the personal-center area in a child container. Once the activity is created, and unless it
 * is finishing, the personal center page is shown there. MeNavigator swaps the other pages into
 * the same container. Each page fragment is created on first use and reused afterwards. Every page
 * except the personal center is pushed on the child back stack, which goBack pops one entry at a
 * time.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilatra.sdk.util.ResourceUtils;

/**
 * 个人中心，从这里跳转到所有的个人中心相关的页面
 */
public class FrgMe extends FrgBase {
    /**
     * Created with the fragment and exposed through getNavigator for pages that need to move
     * between screens.
     */
    private MeNavigator navigator = new MeNavigator();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_me"), null);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the first transaction when the activity is already finishing.
        if (!activity.isFinishing())
            navigator.showPersonalCenter();
    }


    /**
     * An inner class, so it can reach the outer fragment's child FragmentManager.
     */
    public class MeNavigator {
        private FrgPersonalCenter personalCenter;
        private FrgUpdateUserInfo updateUserInfo;
        private FrgContactUs contactUs;
        private FrgModifyPassword modifyPassword;
        private FrgSetNewPassword setNewPassword;
        private FrgBindPhone bindPhone;
        private FrgCertification certification;
        private FrgRechargeRecord rechargeRecord;
        /**
         * Set by every show method except showPersonalCenter, and reset to the personal center
         * page by goBack.
         */
        private Fragment currentFragment;

        /**
         * The container id is resolved once, when the navigator is constructed.
         */
        private int containerId = ResourceUtils.getIdId("flyt_me_container");

        public void showContactUs() {
            if (contactUs == null) {
                contactUs = new FrgContactUs();
            }
            currentFragment = contactUs;
            // Replaces the container and records a back-stack entry. commitAllowingStateLoss
            // avoids an exception if state was already saved, at the cost of the change possibly
            // being lost on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, contactUs).addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        public void showCertification() {
            if (certification == null) {
                certification = new FrgCertification();
            }
            currentFragment = certification;
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, certification).addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        public void showBindPhone() {
            if (bindPhone == null) {
                bindPhone = new FrgBindPhone();
            }
            currentFragment = bindPhone;
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, bindPhone).addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        public void showRechargeRecord() {
            if (rechargeRecord == null) {
                rechargeRecord = new FrgRechargeRecord();
            }
            currentFragment = rechargeRecord;
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, rechargeRecord).addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        public void showPersonalCenter() {
            if (personalCenter == null) {
                personalCenter = new FrgPersonalCenter();
            }
            // The base page is not added to the back stack, so showing it replaces whatever is in
            // the container without an entry to pop.
            getChildFragmentManager().beginTransaction().replace(containerId, personalCenter)
                    .commitAllowingStateLoss();
        }

        public void showModifyPassword() {
            if (modifyPassword == null) {
                modifyPassword = new FrgModifyPassword();
            }
            currentFragment = modifyPassword;
            getChildFragmentManager().beginTransaction()
                    .replace(containerId, modifyPassword).addToBackStack(null)
                    .commitAllowingStateLoss();
        }

        public void showSetNewPassword() {
            if (setNewPassword == null) {
                setNewPassword = new FrgSetNewPassword();
            }
            currentFragment = setNewPassword;
            getChildFragmentManager().beginTransaction().replace(containerId, setNewPassword)
                    .addToBackStack(null).commitAllowingStateLoss();
        }

        public void showUpdateUserInfo() {
            if (updateUserInfo == null) {
                updateUserInfo = new FrgUpdateUserInfo();
            }
            currentFragment = updateUserInfo;
            getChildFragmentManager().beginTransaction().replace(containerId, updateUserInfo)
                    .addToBackStack(null).commitAllowingStateLoss();
        }

        public void goBack() {
            // With an empty back stack nothing happens and currentFragment is left as it is.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                currentFragment = personalCenter;
            }
        }
    }

    public MeNavigator getNavigator() {
        return navigator;
    }
}

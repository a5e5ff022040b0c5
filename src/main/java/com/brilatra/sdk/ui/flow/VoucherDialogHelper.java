/*
 * Shows the voucher tips dialog only when four conditions hold: the voucher feature is on, a new
 * voucher is present, a user is signed in and the history store reports the notice closed.
 * Otherwise it does nothing beyond logging those four conditions.
 */
package com.brilatra.sdk.ui.flow;

import android.app.Activity;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.ui.dialog.VoucherTipsFragment;

/**
 * 代金劵对话提示框
 */

public class VoucherDialogHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static VoucherDialogHelper instance;

    public static VoucherDialogHelper getInstance() {
        if (instance == null) {
            synchronized (VoucherDialogHelper.class) {
                if (instance == null) {
                    instance = new VoucherDialogHelper();
                }
            }
        }

        return instance;
    }

    public void showVoucherDialogIfNeeded(Activity activity) {
        Logger.i("BizCoupon.hasVoucherFunction():" + VoucherCache.isEnabled());
        Logger.i("BizUser.isNewVoucher():" + VoucherCache.isNewVoucher());
        Logger.i("BizUser.isLogin:" + AccountManager.hasCurrentUser());
        Logger.i("SharedPreferenceManager.getInstance().isNoticeAlreadyClose():" + AccountHistoryStore.getInstance().isNoticeClosed());

        // All four conditions must hold; each is also logged above, so the logs show why no dialog
        // appeared.
        if (VoucherCache.isEnabled()
                && VoucherCache.isNewVoucher()
                && AccountManager.hasCurrentUser()
                && AccountHistoryStore.getInstance().isNoticeClosed()) {
            // 如果有代金劵，弹窗提醒
            Logger.i("==============弹窗============");
            // The same activity fragment manager goes to getInstance and to show, and the
            // activity's class name is used as the tag.
            VoucherTipsFragment fragment = VoucherTipsFragment.getInstance(activity, activity.getFragmentManager());
            fragment.show(activity.getFragmentManager(), activity.getClass().getName());
        }
    }
}

/*
 * Stand-in for the SwiftPass SDK's com.switfpass.pay.activity.PayPlugin (not available here). unifiedH5Pay opens
 * PayResultActivity for a result; it answers the caller's onActivityResult with extra "resultCode": "fail" (unpaid),
 * or "success" only after a test has called setPaidForTests(true).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    static volatile boolean paid;

    /** Only for tests: make the following payments answer paid. */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, PayResultActivity.class), 0x5F);
            }
        });
    }
}

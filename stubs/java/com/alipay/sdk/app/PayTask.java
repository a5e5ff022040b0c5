/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by the registry here). No payment happens:
 * payV2 answers resultStatus "6001" (the user cancelled) unless a test has called setPaidForTests(true), then "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /** Only for tests: make the following payV2 calls answer paid. */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}

/*
 * Runs an Alipay payment. pay calls the SDK's blocking payV2 on a new thread and posts the
 * returned map to a handler bound to the main looper. That handler turns the status into a toast
 * and a callback of 1 or 0. The callback is kept in a field shared by pay and the handler, so a
 * second pay made before the first returns replaces it. The context passed to pay must be an
 * Activity, because it is cast for PayTask.
 */
package com.brilatra.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brilatra.sdk.contract.PayCallbacks.PayResultCallback;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ToastUtils;

import java.util.Map;

public class AlipayPay implements PayChannel<String> {

    private PayResultCallback callback;

    @Override
    public void pay(final Context context, PayResultCallback callback, final String requestMsg) {
        this.callback = callback;
        final String orderInfo = requestMsg;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread because payV2 waits until the user leaves the payment
                // screen.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.log("alipay result map: "+result.toString());

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Built on the main looper, so result toasts and callbacks run on the UI thread whichever
     * thread created this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            Logger.log("支付宝返回的resultInfo: "+resultInfo);
            Logger.log("支付宝返回的状态码: "+resultStatus);
            // resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showShort("支付成功");
                if(callback!=null) callback.onResult(1);
            } else {
                ToastUtils.showShort("支付失败");
                if(callback!=null) callback.onResult(0);
            }
        }
    };

    /**
     * Left empty because the result arrives through the handler, not through an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * A null map leaves all three fields null. Keys other than the three named ones are
         * ignored.
         */
        public AlipayResult(Map<String, String> rawResult) {

            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }
    }
}

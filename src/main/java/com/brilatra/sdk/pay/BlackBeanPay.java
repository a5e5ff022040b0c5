/*
 * Treats every payment as successful at once: pay ignores its request, shows a success toast and
 * calls back with 1, and activity results are ignored.
 */
package com.brilatra.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.brilatra.sdk.contract.PayCallbacks;
import com.brilatra.sdk.util.ToastUtils;

public class BlackBeanPay implements PayChannel {

    @Override
    public void pay(Context context, PayCallbacks.PayResultCallback callback, Object requestMsg) {
        ToastUtils.showShort("支付成功");
        if(callback!=null) callback.onResult(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

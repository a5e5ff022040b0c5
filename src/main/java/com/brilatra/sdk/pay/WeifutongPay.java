/*
 * Starts an H5 payment through PayPlugin and reports its result through onActivityResult. pay
 * stores the callback in a field and launches the plugin from a worker thread. The host must
 * forward its activity result to onActivityResult, where the result code decides between 1 and 0.
 */
package com.brilatra.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilatra.sdk.contract.PayCallbacks.PayResultCallback;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ThreadUtil;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

public class WeifutongPay implements PayChannel<RequestMsg> {

    private PayResultCallback callback;

    @Override
    public void pay(final Context context, PayResultCallback callback, final RequestMsg requestMsg) {
        this.callback = callback;
        Logger.log(requestMsg.toString());

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                PayPlugin.unifiedH5Pay((Activity) context, requestMsg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("data: "+data);
        // A null intent produces no toast and no callback, so the caller is never told of that
        // outcome.
        if(data!=null) {
            Bundle bundle=data.getExtras();
            String code=bundle.getString("resultCode");
            Logger.log("weifutong code: "+code);
            //success-- 支付成功
            if(!TextUtils.isEmpty(code)&&code.equalsIgnoreCase("success")) {
                Toast.makeText(ActivityTracker.getApplication(), "支付成功", Toast.LENGTH_LONG).show();
                if (callback != null) callback.onResult(1);
            } else {
                Toast.makeText(ActivityTracker.getApplication(), "未支付", Toast.LENGTH_LONG).show();
                if(callback!=null) callback.onResult(0);
            }
        }
    }

}

/*
 * Common contract for payment channels, where T is the request type that each channel's pay
 * accepts.
 */
package com.brilatra.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.brilatra.sdk.contract.PayCallbacks.PayResultCallback;

public interface PayChannel<T> {
    void pay(Context context, PayResultCallback callback, T data);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.dialog.a, the loading-dialog helper that b (show) and c (dismiss)
 * of the first commit belong to: its owner Activity d, cancelable flag b, the dialog c and the dialog class a_2.
 */
package com.alipay.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class a {
    Activity d;
    boolean b;
    a_2 c;

    class a_2 extends Dialog {
        a_2(Context context) {
            super(context);
        }
    }
}

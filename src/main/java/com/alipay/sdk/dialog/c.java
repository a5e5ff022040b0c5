/*
 * Runnable that dismisses the owner's c if one has been created, dropping any exception the
 * dismiss throws.
 */
package com.alipay.sdk.dialog;

final class c implements Runnable {
    final a a_4;

    c(a owner) {
        a_4 = owner;
    }

    @Override
    public final void run() {
        if (a_4.c != null) {
            try {
                a_4.c.dismiss();
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Runnable that builds the owner's c as an a_2 from d on first run, and shows it unless it is
 * already showing.
 */
package com.alipay.sdk.dialog;

final class b implements Runnable {
    final a a_4;

    b(a owner) {
        a_4 = owner;
    }

    @Override
    public final void run() {
        if (a_4.c == null) {
            a_4.c = a_4.new a_2(a_4.d);
            a_4.c.setCancelable(a_4.b);
        }
        try {
            if (!a_4.c.isShowing()) {
                a_4.c.show();
            }
        } catch (Exception e) {
        }
    }
}

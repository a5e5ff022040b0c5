/*
 * Runs a once-per-second countdown on a button using a main-looper Handler. It disables the button
 * and shows the seconds left, then restores the button when the count reaches zero.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class SmsCountdown {
    /**
     * Left unchanged by cancel, so starting again after a cancel continues from the remaining
     * count.
     */
    private int remainingSeconds = 60;
    private Handler handler;
    private Runnable countdownTask;

    public SmsCountdown() {
        handler = new Handler(Looper.getMainLooper());
        countdownTask = null;
    }

    /**
     * Cancels any pending tick before restoring the count, so resetting mid-countdown stops it.
     * The label comes from the ml_send_verify_code string resource.
     */
    public void reset(Button button) {
        cancel();

        remainingSeconds = 60;
        button.setEnabled(true);
        button.setText(ResourceUtils.getResources((Context) null).getString(ResourceUtils
        .getStringId("ml_send_verify_code")));
    }

    public void cancel() {
        if (null != countdownTask) {
            handler.removeCallbacks(countdownTask);
        }
    }

    /**
     * Each call cancels the previous task and schedules the next, so the first label change comes
     * one second later. Example: from 60 the button shows 59s after a second; the tick that
     * reaches 0 shows 0s and then resets.
     */
    public void startCountdown(Button button) {
        if (remainingSeconds == 0) {
            reset(button);
            return;
        } else {
            cancel();
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    button.setEnabled(false);
                    button.setText(--remainingSeconds + "s后重发");
                    startCountdown(button);
                }
            };
            handler.postDelayed(countdownTask, 1000);
        }
    }

}

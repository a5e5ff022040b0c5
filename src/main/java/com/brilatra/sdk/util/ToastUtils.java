/*
 * Shows toasts from any thread, using the tracked Application as context. On the main thread the
 * toast is shown at once; otherwise it is posted to a main-looper Handler. The public methods
 * differ only in duration, or in reading the text from a resource id.
 */
package com.brilatra.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brilatra.sdk.core.ActivityTracker;

public class ToastUtils {

    // 显示时间长
    public static void showLong(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    // 显示时间短
    public static void showShort(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static boolean enabled = false;

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showResId(int id) {
        // Resolved on the caller's thread; an unknown id throws Resources.NotFoundException here,
        // outside showToast's catch.
        String text = ActivityTracker.getApplication().getResources().getString(id);
        showToast(text, Toast.LENGTH_SHORT);
    }

    // 显示消息,不在主线程时切换到主线程显示
    private static void showToast(final CharSequence message, final int duration) {
        Logger.d("showToast: " + message);
        // Exceptions from building or showing the toast inline are caught and printed. One thrown
        // later inside the posted Runnable is not covered by this catch.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(ActivityTracker.getApplication(), message, duration).show();
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(ActivityTracker.getApplication(), message, duration).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

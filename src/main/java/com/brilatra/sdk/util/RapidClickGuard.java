/*
 * A process-wide guard that reports true for a call made within intervalMillis of the last
 * accepted call.
 */
package com.brilatra.sdk.util;

public class RapidClickGuard {
    public static int intervalMillis = 1000; // 屏蔽时间

    private static long lastTime;

    // 快速重复点击拦截
    public static boolean isRapidRepeat() {
        boolean rapid = true;

        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;

        // Example: after a call accepted at 5000 ms, a call at 5600 is rapid and leaves lastTime
        // alone, so a call at 6000 is accepted.
        if (0 < interval && interval < intervalMillis) {
            rapid = true; // 快速点击

        } else { // 过期或第一次点击
            rapid = false;
            lastTime = currentTime;
        }

        return rapid;
    }
}

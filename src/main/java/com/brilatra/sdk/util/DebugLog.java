/*
 * Every level checks isDebug before logging, and all levels share one TAG; there is no error
 * level.
 */
package com.brilatra.sdk.util;

import android.util.Log;

import com.brilatra.sdk.BuildConfig;

/**
 * 调试日志, 仅在 debug 包中输出
 */
public final class DebugLog {
    private static final String TAG = "VV_SDK";

    public static boolean isDebug() {
        // Read on each call, so the flag value in BuildConfig decides whether anything is output.
        return BuildConfig.isDebug;
    }

    public static void log(String msg) {
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (isDebug()) {
            Log.w(TAG, msg);
        }
    }
}

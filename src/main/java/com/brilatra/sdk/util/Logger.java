/*
 * Forwards messages to logcat under one fixed tag; the methods are aliases by level, with d and
 * debug at debug, i, info and log at info, then warn and error.
 */
package com.brilatra.sdk.util;

import android.util.Log;

/**
 * SDK 日志, 始终输出到 logcat
 */
public final class Logger {
    private static final String TAG = "VV_SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

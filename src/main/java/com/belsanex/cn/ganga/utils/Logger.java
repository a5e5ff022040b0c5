/*
 * Thin wrapper that sends messages to the Android error log under the caller's tag.
 */
package com.belsanex.cn.ganga.utils;

import android.util.Log;

public final class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Process-wide singleton that installs itself as the default uncaught exception handler, logs each
 * crash through reportCrash, then forwards it to the previously installed handler.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.util.Log;

/**
 * 异常收集: 记录未捕获的异常后交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping re-registration keeps a second init from saving this instance as its own
        // previous handler, which would make it call itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    // 记录异常信息
    public void reportCrash(Throwable e) {
        Logger.error(Log.getStackTraceString(e));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        reportCrash(e);
        // When no earlier handler existed, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}

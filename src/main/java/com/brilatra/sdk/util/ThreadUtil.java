/*
 * Moves work between threads through one shared main-looper Handler and one cached thread pool.
 * runOnUiThread runs inline when already on the main thread and posts otherwise, while post and
 * runDelayed always queue behind pending messages. execute hands work to pool threads that are
 * created on demand and reused when idle.
 */
package com.brilatra.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换: 主线程 Handler + 后台线程池
 */
public final class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    // 在主线程执行, 当前已是主线程时直接执行
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Running inline means the runnable finishes before this method returns, unlike the
            // posted branch.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    // 总是投递到主线程消息队列, 稍后执行
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // 在后台线程执行
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

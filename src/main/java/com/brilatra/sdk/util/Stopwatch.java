/*
 * Measures wall-clock milliseconds between start and stop; elapsed is meaningful only after both
 * are called, in that order.
 */
package com.brilatra.sdk.util;

public class Stopwatch {

    private long startTime;
    private long endTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        endTime = System.currentTimeMillis();
    }

    public long elapsed() {
        return endTime - startTime;
    }
}

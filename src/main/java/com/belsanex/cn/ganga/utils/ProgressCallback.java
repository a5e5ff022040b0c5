/*
 * Receives per-chunk byte counts; the download callbacks add them to downloadedLength.
 */
package com.belsanex.cn.ganga.utils;

public interface ProgressCallback {
    void onProgress(int bytes);
}

/*
 * Callback for the TaskState transitions of a download.
 */
package com.belsanex.cn.ganga.download;

public interface DownloadListener {
    void onStateChanged(TaskState state);
}

/*
 * Download task states reported through DownloadListener.onStateChanged.
 */
package com.belsanex.cn.ganga.download;

public enum TaskState {
    Started, Canceled, Error, Stopped, Finished
}

/*
 * Adds each chunk's byte count to the owner's downloadedLength, the same way
 * ProgressStreamCallback does.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.ProgressCallback;

/**
 * 未知长度（或解压后）的下载进度
 */
final class StreamCallback implements ProgressCallback {
    private final FileDownloader owner;

    StreamCallback(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int bytes) {
        owner.downloadedLength += bytes;
    }
}

/*
 * Adds each reported chunk's byte count to the owning FileDownloader's downloadedLength, so
 * progress accumulates across chunks.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.ProgressCallback;

/**
 * 已知长度的下载进度
 */
final class ProgressStreamCallback implements ProgressCallback {
    private final FileDownloader owner;

    ProgressStreamCallback(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int bytes) {
        owner.downloadedLength += bytes;
    }
}

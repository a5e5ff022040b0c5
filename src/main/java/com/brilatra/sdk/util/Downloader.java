package com.brilatra.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: 在后台线程中下载, 同一目标文件只有一个下载任务, 结果在主线程回调
 */
public final class Downloader {
    /**
     * A single instance means every caller shares one tasks map and one OkHttpClient. Per-file
     * de-duplication depends on this.
     */
    private static final Downloader instance = new Downloader();

    private final OkHttpClient client = new OkHttpClient();
    // 目标文件路径 -> 下载中的任务
    private final Map<String, Task> tasks = new HashMap<>();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return instance;
    }

    /**
     * 下载请求, 保存为 saveDir/md5(url).apk
     */
    public static class DownloadRequest {
        private final String url;
        private final File file;

        public DownloadRequest(String url, String saveDir) {
            this.url = url;
            // The name comes only from the URL. The same URL in the same directory always maps to
            // the same file and the same tasks key.
            this.file = new File(saveDir, Md5Encoder.md5Hex(url) + ".apk");
        }
    }

    /**
     * 保存到 SDK 数据目录的下载请求
     */
    public static class Request extends DownloadRequest {
        public Request(String url) {
            super(url, AppUtils.getAppDataDir().getAbsolutePath());
        }
    }

    public interface DownloadListener {
        void onDownloadComplete(File file);

        void onDownloadProgress(int progress, String speed);

        void onDownloadFailed(String message);
    }

    public interface Callback {
        void onDownloaded(File file);

        void onFailed(int code, String message);

        void onError(String message);
    }

    // 目标文件已下载完成
    public boolean isDownloaded(DownloadRequest request) {
        // Only the final file counts. The .tmp file written during a transfer does not.
        return request.file.isFile();
    }

    public boolean isDownloading(DownloadRequest request) {
        synchronized (tasks) {
            return tasks.containsKey(request.file.getAbsolutePath());
        }
    }

    public File getDownloadedFile(DownloadRequest request) {
        return request.file;
    }

    /**
     * 开始下载; 已在下载中时只添加监听; 已下载完成且 force 为 false 时直接回调完成
     *
     * @param force true 删除已下载的文件重新下载
     */
    public void download(DownloadRequest request, final DownloadListener listener, boolean force) {
        Task task;
        synchronized (tasks) {
            task = tasks.get(request.file.getAbsolutePath());
            // When a task for this file is already running, the listener joins it and force is
            // ignored.
            if (task != null) {
                task.listeners.add(listener);
                return;
            }
            if (!force && request.file.isFile()) {
                final File file = request.file;
                // Posted rather than called directly, so the listener always runs on the UI
                // thread, after download has returned.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(file);
                    }
                });
                return;
            }
            // Removes an old file when force is true. The task is registered under the lock, so a
            // concurrent call for the same file joins it.
            request.file.delete();
            task = new Task(request);
            task.listeners.add(listener);
            tasks.put(request.file.getAbsolutePath(), task);
        }
        // Started outside the lock so the network work never holds it.
        ThreadUtil.execute(task);
    }

    public void download(DownloadRequest request, final Callback callback, boolean force) {
        // onFailed is never called. Every failure, including HTTP errors, arrives through onError,
        // and progress updates are dropped.
        download(request, new DownloadListener() {
            @Override
            public void onDownloadComplete(File file) {
                callback.onDownloaded(file);
            }

            @Override
            public void onDownloadProgress(int progress, String speed) {
            }

            @Override
            public void onDownloadFailed(String message) {
                callback.onError(message);
            }
        }, force);
    }

    private class Task implements Runnable {
        private final DownloadRequest request;
        /**
         * Copy-on-write because listeners are added from caller threads while the UI thread
         * iterates the list.
         */
        private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // 先下载到临时文件, 完成后再改名, 目标文件存在即表示下载完成
            File tmpFile = new File(request.file.getAbsolutePath() + ".tmp");
            try {
                File dir = request.file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                Response response = client.newCall(new okhttp3.Request.Builder().url(request.url).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    finish(null, "下载失败, http code: " + response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length, and progress then stays at
                // 0.
                long total = body.contentLength();
                long startTime = System.currentTimeMillis();
                long count = 0;
                int lastProgress = -1;
                InputStream is = body.byteStream();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tmpFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        count += len;
                        int progress = total > 0 ? (int) (count * 100 / total) : 0;
                        // Reported only when the whole percentage changes, so a known length gives
                        // at most 101 UI posts.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // At least 1 ms, to avoid dividing by zero. Example: 2,048,000 bytes
                            // after 1000 ms gives 2,048,000 * 1000 / 1024 / 1000 = 2000 KB/s.
                            long millis = Math.max(1, System.currentTimeMillis() - startTime);
                            progress(progress, (count * 1000 / 1024 / millis) + "KB/s");
                        }
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    response.close();
                }
                if (!tmpFile.renameTo(request.file)) {
                    finish(null, "下载失败, 无法保存文件");
                    return;
                }
                finish(request.file, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Only this exception path deletes the temporary file.
                tmpFile.delete();
                finish(null, "下载失败: " + e.getMessage());
            }
        }

        private void progress(final int progress, final String speed) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadProgress(progress, speed);
                    }
                }
            });
        }

        // 结束任务, file 为 null 表示失败
        private void finish(final File file, final String message) {
            synchronized (tasks) {
                // Removed under the lock before the callbacks are posted, so a listener can start
                // a new download of the same file from its callback. Any listener added before
                // this point is still iterated.
                tasks.remove(request.file.getAbsolutePath());
            }
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        if (file != null) {
                            listener.onDownloadComplete(file);
                        } else {
                            listener.onDownloadFailed(message);
                        }
                    }
                }
            });
        }
    }
}

package com.brilatra.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.brilatra.sdk.util.Md5Encoder;
import com.brilatra.sdk.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片加载: 内存缓存 + 磁盘缓存(应用缓存目录) + okhttp 下载
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Capacity is one eighth of the maximum heap, counted in bytes through sizeOf. For example, a
     * 256 MB heap gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 同步加载图片(不能在主线程调用), 按 reqWidth/reqHeight 采样; 失败时返回默认图片
     */
    public Bitmap loadBitmap(Context context, String url, int reqWidth, int reqHeight, int defaultResId) {
        Bitmap bitmap = null;
        try {
            // fetch may go to the network, which is why this method must stay off the main thread.
            File file = fetch(context, url);
            bitmap = decodeFile(file, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            // The fallback resource is sampled with the same rule, so it also fits the requested
            // size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), defaultResId, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), defaultResId, options);
        }
        return bitmap;
    }

    /**
     * 异步下载图片到缓存, 在后台线程回调
     */
    public void load(final Context context, final String url, final ImageLoadCallback callback) {
        // Both callbacks run on the background thread, not the UI thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * 显示网络图片, 加载前先显示占位图
     */
    public void display(final String url, final ImageView imageView, Integer placeholderResId) {
        if (placeholderResId != null) {
            imageView.setImageResource(placeholderResId);
        }
        // The memory cache is keyed by URL alone.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setTag(url);
            imageView.setImageBitmap(cached);
            return;
        }
        // The tag is set before the background work, so a late result for a view that was reused
        // is discarded in the UI callback.
        imageView.setTag(url);
        final Context context = imageView.getContext().getApplicationContext();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Requesting 0 by 0 decodes at full size, so the memory cache holds unscaled
                    // bitmaps.
                    bitmap = decodeFile(fetch(context, url), 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure the placeholder, if any, stays in place.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                final Bitmap result = bitmap;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 视图已被用于显示其他图片时不再设置
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    // 返回磁盘缓存中的图片文件, 没有时先下载
    private File fetch(Context context, String url) throws Exception {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The disk name is the MD5 of the URL. An existing file is returned without any request.
        File file = new File(dir, Md5Encoder.md5Hex(url));
        if (file.isFile()) {
            return file;
        }
        // The thread id keeps two threads fetching the same URL from writing to one temporary
        // file.
        File tmpFile = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new Exception("http code: " + response.code());
            }
            InputStream is = response.body().byteStream();
            FileOutputStream fos = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } finally {
            response.close();
        }
        // Another thread may have renamed its copy into place first, in which case that file is
        // used.
        if (!tmpFile.renameTo(file)) {
            tmpFile.delete();
            if (file.isFile()) {
                return file;
            }
            throw new Exception("cannot save: " + file);
        }
        return file;
    }

    private static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    // 采样率: 解码后的宽高不小于要求的宽高, 要求为 0 时不采样
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles while both halved dimensions still reach the request, so the result is a
            // power of two. Example: 1000x800 with 200x200 gives 4 (250x200), because 8 would make
            // 125x100.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

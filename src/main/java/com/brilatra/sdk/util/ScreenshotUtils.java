/*
 * Captures the current window's decor view as a bitmap, writes it as a PNG into the public DCIM
 * folder, asks the media scanner to index it, and reports success as a boolean.
 */
package com.brilatra.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {


    public static String getPicturesDirPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public static boolean saveScreenshot(Activity activity, String picNameWithoutSuffix) {
        //getWindow().getDecorView()：当前屏幕的显示
        View dView = activity.getWindow().getDecorView();
        // The drawing cache renders the whole decor view; getDrawingCache can return null, and
        // then false is returned without touching storage.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        //此时得到的是一个截图
        Bitmap bitmap = dView.getDrawingCache();
        if (bitmap != null) {
            try {
                String picturesDirPath = getPicturesDirPath();
                File dirFile = new File(picturesDirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The name gets ".png" appended and the file lands directly in DCIM; an existing
                // file with that name is overwritten.
                String filepath = picturesDirPath + File.separator + picNameWithoutSuffix + ".png";
                File file = new File(filepath);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    //把图片压缩成这样的格式放到fos流中去
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                try {
                    // 通知相册刷新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    scannerIntent.setData(uri);
                    activity.sendBroadcast(scannerIntent);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return true;
                }
            } catch (Exception ex) {
                // Failures while creating or writing the file end here and fall through to false.
                ex.printStackTrace();
            }
        }
        return false;
    }
}

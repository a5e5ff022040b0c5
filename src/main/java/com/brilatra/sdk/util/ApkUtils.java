/*
 * Checks whether a path holds a parseable APK by asking PackageManager for its archive info.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkUtils {

    private static final String TAG = ApkUtils.class.getSimpleName();

    // 判断是否是有效的apk文件:通过包管理器获取包解析信息
    public static boolean isValidApk(Context context, String path) {
        boolean isValid = true;

        try {
            PackageManager pm = context.getPackageManager();
            // A null PackageInfo means the archive could not be parsed; any exception, including
            // one from a null context, also yields false.
            PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

            if (pi == null) {
                isValid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }

        return isValid;
    }
}

package com.brilatra.sdk.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brilatra.sdk.api.model.DeviceInfo;
import com.brilatra.sdk.core.ActivityTracker;

import java.io.File;
import java.util.UUID;

/**
 * 设备与宿主应用信息
 */
public final class DeviceUtils {

    public static boolean isPackageInstalled(String packageName) {
        try {
            ActivityTracker.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 安装apk
    public static void installApk(String path) {
        // 7.0 起 file:// Uri 不能传给其他应用(FileUriExposedException), 放宽 StrictMode 的限制
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Required because the activity is started from the Application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityTracker.getApplication().startActivity(intent);
    }

    // 启动指定包名的应用
    public static void launchApp(String packageName, Bundle extras) {
        Context context = ActivityTracker.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // There is no launch intent when the package is missing or has no launcher activity. The
        // call then does nothing.
        if (intent == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null only when the own package is not found. The version getters then fall back to
     * "" and 0.
     */
    private static PackageInfo getPackageInfo() {
        Context context = ActivityTracker.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo pi = getPackageInfo();
        return pi == null ? "" : pi.versionName;
    }

    public static int getVersionCode() {
        PackageInfo pi = getPackageInfo();
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getAppName() {
        Context context = ActivityTracker.getApplication();
        // loadLabel gives the manifest label, or the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return ActivityTracker.getApplication().getPackageName();
    }

    // 收集设备信息, 无权限时对应项留空
    public static void collectDeviceInfo(DeviceInfo deviceInfo) {
        Context context = ActivityTracker.getApplication();
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setRelease(Build.VERSION.RELEASE);
        // Only SecurityException is caught here. A denied permission leaves the IMEI unset, and
        // collection continues with the MAC.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceInfo.setImei(tm.getDeviceId());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            deviceInfo.setMac(wm.getConnectionInfo().getMacAddress());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // 设备唯一标识: ANDROID_ID, 取不到时用随机UUID
    public static String getDeviceId() {
        Application application = ActivityTracker.getApplication();
        String deviceId = null;
        if (application != null) {
            deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // An empty string triggers the fallback as well as null. The random value is not stored,
        // so without ANDROID_ID every call returns a different id: 32 hex characters with the
        // dashes removed.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}

/*
 * Static helpers for an SDK host app: reading manifest meta-data as text, formatting amounts,
 * creating a shared folder on external storage, and driving a companion client app. Every client
 * interaction targets one fixed package name. The helpers check whether the client is installed,
 * install it and poll until it appears before sending a gift id, and open its login deep link for
 * the signed-in account, with a plain launch as the fallback. canResolveIntent is what launchLogin
 * uses to choose between the deep link and that fallback.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.api.SdkConfig;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ActivityTracker;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtils {
    /**
     * 获取应用的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        // Any failure in the package lookup, including NameNotFoundException, is printed and falls
        // through to the empty-string result.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey(key)) {
                    // Concatenating with "" turns any stored type into text, so an integer entry
                    // 10 becomes "10" and a boolean true becomes "true".
                    return appInfo.metaData.get(key) + "";
                }
            }
            // Reached when the key or the whole meta-data bundle is absent; callers get "" both
            // here and when the lookup throws.
            Log.e("VV_SDK", "The meta-data key is not exists." + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMetaDataOrDefault(Context context, String key, String def) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Unlike getMetaData, a missing key leaves value null, so the default applies below.
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                value = appInfo.metaData.get(key) + "";
            } else {
                Log.e("VV_SDK", "The meta-data key is not exists." + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null value (missing key or failed lookup) and an empty stored string both fall back to
        // def.
        if (TextUtils.isEmpty(value)) {
            value = def;
        }
        return value;
    }

    public static String formatDecimal(double payMoney) {
        // "#0.00" always prints two decimals and at least one integer digit, with no grouping: 5
        // gives "5.00", 0.5 gives "0.50", 1234.5 gives "1234.50"; the decimal separator follows
        // the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(payMoney);
    }

    public static File getAppDataDir() {
        // The folder sits directly under the external storage root; mkdirs is best effort, so the
        // returned File may not exist if creation fails.
        String appDataDirPath = Environment.getExternalStorageDirectory() + File.separator + "brilatra";
        File appDataDir = new File(appDataDirPath);
        if (!appDataDir.exists()) {
            appDataDir.mkdirs();
        }
        return appDataDir;
    }

    public static boolean isClientAppInstalled() {
        return DeviceUtils.isPackageInstalled("com.miaole.app.client");
    }

    /**
     * 安装完成后，启动客户端赠送指定id的礼包
     */
    public static void sendGiftWhenInstalled(String filePath, String giftId) {
        final String _giftId = giftId;
        // This only starts the installation; the timer below detects that it has finished by
        // polling.
        DeviceUtils.installApk(filePath);
        final Timer timer = new Timer();
        // The first check runs after 1000 ms and then every 20000 ms; the timer cancels itself on
        // the first check that finds the client, so the gift is sent once, and polling continues
        // until then.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean isInstalled = AppUtils.isClientAppInstalled();
                if (isInstalled) {
                    AppUtils.sendGift(_giftId);
                    timer.cancel();
                }
            }
        }, 1000, 20000);
    }

    public static void sendGift(String giftId) {
        // The game id from SdkConfig and the gift id are passed as Bundle extras "GAMEID" and
        // "GIFTID" to DeviceUtils.launchApp for the client package.
        Bundle bundle = new Bundle();
        bundle.putString("GAMEID", SdkConfig.getAppId());
        bundle.putString("GIFTID", giftId);
        DeviceUtils.launchApp("com.miaole.app.client", bundle);
    }

    /**
     * 启动客户端并登录
     */
    public static void launchLogin() {
        if (AccountManager.hasCurrentUser()) {
            UserAccount currentUser = AccountManager.getCurrentUser();
            // With no stored password an empty value is sent; a password already flagged as MD5 is
            // passed as is; otherwise it is hashed to uppercase hex through Md5Utils.md5Upper.
            String password = "";
            if (TextUtils.isEmpty(currentUser.getPassword())) {
                password = "";
            } else {
                if (currentUser.isPasswordMd5()) {
                    password = currentUser.getPassword();
                } else {
                    password = Md5Utils.md5Upper(currentUser.getPassword());
                }
            }
            // The account id and password are appended as raw query parameters of the client's
            // login deep link, with no URL encoding here.
            String loginUri = "miaolewanapp://login?account=" + currentUser.getUserId() + "&password=" + password;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUri));
            intent.setPackage("com.miaole.app.client");
            // NEW_TASK with CLEAR_TOP reuses the client's task and clears the activities above an
            // existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The deep link is used only when some activity in the client can handle it;
            // otherwise, and when nobody is signed in, the client is just launched with no extras.
            if (canResolveIntent(ActivityTracker.getApplication(), intent)) {
                DebugLog.log("loginUri account:" + currentUser.getUserId());
                ActivityTracker.getTopActivity().startActivity(intent);
            } else {
                DeviceUtils.launchApp("com.miaole.app.client", null);
            }
        } else {
            DeviceUtils.launchApp("com.miaole.app.client", null);
        }
    }

    public static boolean isAppOpsAllowed(Context context) {

        boolean isAllowed = false;

        try {
            // AppOpsManager is reached by its service name and by reflection on checkOp(int, int,
            // String); any reflection or security exception is swallowed and reported as not
            // allowed.
            Object object = context.getSystemService("appops");
            if (object != null) {
                Method method = object.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                if (method != null) {
                    Object result = method.invoke(object,
                            24 /* AppOpsManager.OP_SYSTEM_ALERT_WINDOW */,
                            Binder.getCallingUid(),
                            context.getPackageName());
                    // A null or non-Integer result counts as denied; only mode 0,
                    // AppOpsManager.MODE_ALLOWED, returns true, so MODE_IGNORED or MODE_DEFAULT
                    // read as false.
                    if (result == null || result instanceof Integer == false) {
                        isAllowed = false;
                    } else {
                        isAllowed = (Integer) result == 0;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return isAllowed;

    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach; an empty list yields false.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Log.i(AppUtils.class.getSimpleName(), "List<ResolveInfo> size:" + resolveInfo.size());
        return resolveInfo.size() > 0;
    }
}

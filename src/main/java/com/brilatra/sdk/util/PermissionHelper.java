/*
 * Runs the runtime-permission flow for an Activity and reports the outcome through a
 * PermissionCallback. It finds which permissions are not yet granted and asks the system for them
 * with request code 1. The host activity must forward its onRequestPermissionsResult to this
 * instance, because the grants are evaluated there. When any permission is refused, a confirm
 * dialog offers to open the app's system settings page. A second dialog, shown right after, asks
 * whether the user granted it, and that answer alone decides onGranted or onDenied. The callback
 * may be null, and each call to it is guarded.
 */
package com.brilatra.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.brilatra.sdk.ui.dialog.BaseDialog;
import com.brilatra.sdk.ui.dialog.CommonTipDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * 需要的权限
     */
    private static final String[] requiredPermissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.READ_PHONE_STATE,

    };

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Receives the outcome of both requestPermissions and onRequestPermissionsResult; may be null.
     */
    private PermissionCallback callback;

    public PermissionHelper(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * 申请默认权限
     */
    public void requestPermissions(final Activity activity) {
        requestPermissions(activity, requiredPermissions);
    }

    public void requestPermissions(final Activity activity, String... permissions) {
        // Below API 23 findUngranted returns an empty list, so that path goes straight to
        // onGranted.
        List<String> needApplyList = findUngranted(activity, permissions);

        if (needApplyList != null && needApplyList.size() > 0) {
            // 请求权限
            // 在6.0系统上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Copies the missing permissions into an array for Activity.requestPermissions;
                // the answer arrives later through onRequestPermissionsResult, not here.
                String[] items = new String[needApplyList.size()];
                for (int i = 0; i < needApplyList.size(); i++) {
                    items[i] = needApplyList.get(i);
                }
                try {
                    // 6.0系统以下 这个方法不会执行
                    activity.requestPermissions(items, 1);
                } catch (Exception e) {
                    // If the request call throws, the user is told by a toast and the flow ends
                    // with onDenied, with no dialog.
                    ToastUtils.showLong("请求必要权限时发生错误,请在设置中将游戏的权限打开");
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            } else {
                showRationaleDialog(activity, new CommonTipDialog.CommonTipCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        PermissionHelper.openAppSettings(activity);
                        showResultDialog(activity, new CommonTipDialog.CommonTipCallback() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                });
            }

        } else {
            Logger.log("已获取所有需要申请的权限!");
            if (callback != null) {
                callback.onGranted();
            }
        }
    }


    /**
     * 权限申请结果回调
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Below API 23 nothing happens and no callback fires; any requestCode is accepted, so
        // results from any request on the activity are treated as this helper's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.log("requestCode: " + requestCode);
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                Logger.log("permission: " + permission + " 授权结果:" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }


            // Starting from length > 0 makes an empty result array, which the system delivers when
            // the request is interrupted, count as a refusal.
            boolean isAlldAllow = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限被拒绝了就会构成转到设置里的条件
                    isAlldAllow = false;
                    break;
                }
            }

            if (isAlldAllow) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // One refusal among several still leads here; confirming both this dialog and the
                // follow-up result dialog yields onGranted, while cancelling either yields
                // onDenied.
                showRationaleDialog(activity, new CommonTipDialog.CommonTipCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        // Settings opens on top while the result dialog is shown at once on this
                        // activity, so the user meets it on returning; the permissions are not
                        // checked again.
                        PermissionHelper.openAppSettings(activity);
                        showResultDialog(activity, new CommonTipDialog.CommonTipCallback() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                });

            }
        }
    }

    /**
     * 跳转到应用设置页
     */
    private static void openAppSettings(final Activity activity) {

        // Opens the system details page for a package: URI built from the activity's own package
        // name, where the user can toggle permissions.
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Log.d("VV_SDK", "getPackageName(): " + activity.getPackageName());
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        localIntent.setData(uri);
        activity.startActivity(localIntent);
    }

    /**
     * 跳转到应用设置页前询问
     */
    private static void showRationaleDialog(Activity activity, CommonTipDialog.CommonTipCallback callback) {
        // The caller's CommonTipCallback decides what each button does, including dismissing the
        // dialog; confirm leads to settings and cancel means refusal in both callers.
        new CommonTipDialog.CommonTipDialogBuilder(activity)
                .setContent("应用需要一些必要权限,否则可能无法进行正常的游戏,是否去打开设置进行授权?")
                .setCancelText("拒绝").setConfirmText("去授权")
                .setCallback(callback)
                .build()
                .show();

    }

    /**
     * 从应用设置页回来后再询问
     */
    private static void showResultDialog(Activity activity, CommonTipDialog.CommonTipCallback callback) {
        // Both buttons only pass on the user's own answer; the dialog itself checks nothing.
        new CommonTipDialog.CommonTipDialogBuilder(activity)
                .setContent("您的授权结果?")
                .setCancelText("未授权")
                .setConfirmText("已授权")
                .setCallback(callback)
                .build()
                .show();
    }

    /**
     * 找到未被允许的权限
     */
    private static List<String> findUngranted(final Activity activity, String... permissions) {
        // Each permission is checked with checkSelfPermission and kept only if not granted, in
        // input order; a duplicate in the input is added twice.
        List<String> needApplyList = new ArrayList<>();
        for (String permission : permissions) {
            Logger.log("需要申请的权限: " + permission);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int code = activity.checkSelfPermission(permission);
                // 记录授权情况
                boolean isGranted = code == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    // 没有授权放入申请列表
                    needApplyList.add(permission);
                    Logger.log("授权情况: " + isGranted);
                } else {
                    Logger.log("授权情况: " + isGranted);
                }

            }
        }

        return needApplyList;
    }
}

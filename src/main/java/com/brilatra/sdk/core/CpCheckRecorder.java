/*
 * Records which SDK entry points the host game has called, for an integration checker that is
 * active only when a specific package is installed. recordInit must run first: it sets the enabled
 * flag and recreates both files, and every other record method does nothing until then. Each
 * record call appends a timestamped line to the info file and sets its status entry from NO to OK
 * or to a failure text. writeResult turns the status map into an HTML-style report in the result
 * file, and it runs on each activity stop.
 */
package com.brilatra.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.brilatra.sdk.api.SdkConfig;
import com.brilatra.sdk.open.UserExtraData;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DateUtils;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.FileWriter;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.TargetSdkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class CpCheckRecorder {

    /**
     * A log of calls, with one line per recorded call, each ending in the time of the call.
     */
    private File infoFile;
    /**
     * Holds the rendered report; writeResult writes all of it in one call.
     */
    private File resultFile;
    /**
     * A TreeMap, so the report lists entries in the sort order of their keys rather than in
     * insertion order; each entry starts as NO.
     */
    private Map<String, String> statusMap;
    /**
     * Created eagerly when the class is initialised, so the constructor resolves the data
     * directory at that point.
     */
    private static CpCheckRecorder instance = new CpCheckRecorder();
    /**
     * Stays false until recordInit finds the checker package; while false, every record method and
     * writeResult does nothing.
     */
    private boolean enabled;

    private CpCheckRecorder() {
        enabled = false;
        infoFile = new File(AppUtils.getAppDataDir(), "cpCheckInfo.txt");
        resultFile = new File(AppUtils.getAppDataDir(), "cpCheckResult.txt");
        statusMap = new TreeMap<>();
        statusMap.put("初始化(必接)", "NO");
        statusMap.put("登录(必接)", "NO");
        statusMap.put("支付(必接)", "NO");
        statusMap.put("提交角色数据(必接)[进入游戏]", "NO");
        statusMap.put("提交角色数据(必接)[等级提升]", "NO");
        statusMap.put("提交角色数据(必接)[退出游戏]", "NO");
        statusMap.put("退出(必接)", "NO");
        statusMap.put("接收权限申请结果(必接)", "NO");
        statusMap.put("注销(选接)", "NO");
        statusMap.put("显示用户中心(选接)", "NO");
    }

    public static CpCheckRecorder getInstance() {
        return instance;
    }

    public synchronized void recordInit() {
        // The flag is recomputed on each init, and both files are deleted even when it is false,
        // so a run without the checker leaves no earlier report.
        enabled = DeviceUtils.isPackageInstalled("com.brilatra.sdk.cpcheck");
        if (infoFile.exists()) {
            infoFile.delete();
        }
        if (resultFile.exists()) {
            resultFile.delete();
        }
        if (enabled) {
            try {
                infoFile.createNewFile();
                resultFile.createNewFile();
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了init()"), true);
                // Initialization counts as OK only when both appId and channelId are non-empty;
                // otherwise the entry holds a failure text, which writeResult prints unhighlighted
                // because only NO values are shown in red.
                if (!TextUtils.isEmpty(SdkConfig.getAppId()) && !TextUtils.isEmpty(SdkConfig.getChannelId())) {
                    statusMap.put("初始化(必接)", "OK");
                } else {
                    statusMap.put("初始化(必接)", "审核不通过:appId和appKey参数不能为空,请检查!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void recordLogin() {
        if (enabled) {
            // Requiring the info file means calls made before a successful recordInit are not
            // recorded.
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了login()"), true);
                statusMap.put("登录(必接)", "OK");
            }
        }
    }

    public synchronized void recordPay(boolean success) {
        if (enabled) {
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了pay()"), true);
                // The last call wins: a later failed pay replaces an earlier OK with the failure
                // text.
                if (success) {
                    statusMap.put("支付(必接)", "OK");
                } else {
                    statusMap.put("支付(必接)", "支付参数检查不通过");
                }
            }
        }
    }

    public synchronized void recordSubmitRoleData(UserExtraData extraData) {
        if (enabled) {
            if (infoFile.exists()) {
                // Data types 2, 3 and 4 each set their own status entry; any other type is only
                // logged with its raw value.
                if (extraData.getDataType().intValue() == 2) {
                    statusMap.put("提交角色数据(必接)[进入游戏]", "OK");
                    FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了submitRoleData():TYPE_ENTER_GAME"), true);
                } else if (extraData.getDataType().intValue() == 3) {
                    statusMap.put("提交角色数据(必接)[等级提升]", "OK");
                    FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了submitRoleData():TYPE_LEVEL_UP"), true);
                } else if (extraData.getDataType().intValue() == 4) {
                    statusMap.put("提交角色数据(必接)[退出游戏]", "OK");
                    FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了submitRoleData():TYPE_EXIT_GAME"), true);
                } else {
                    FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了submitRoleData() dataType:" + extraData.getDataType()), true);
                }
            }
        }
    }

    public synchronized void recordLogout() {
        if (enabled) {
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了logout()"), true);
                statusMap.put("注销(选接)", "OK");
            }
        }
    }

    public synchronized void recordExit() {
        if (enabled) {
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了exit()"), true);
                statusMap.put("退出(必接)", "OK");
            }
        }
    }

    public synchronized void recordPermissionResult() {
        if (enabled) {
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了onRequestPermissionResult()"), true);
                statusMap.put("接收权限申请结果(必接)", "OK");
            }
        }
    }

    public synchronized void recordShowUserCenter() {
        if (enabled) {
            if (infoFile.exists()) {
                FileWriter.append(infoFile.getAbsolutePath(), formatLog("调用了showUserCenter()"), true);
                statusMap.put("显示用户中心(选接)", "OK");
            }
        }
    }

    /**
     * Appends a space, the current formatted time and a newline to the message, giving one log
     * line per call.
     */
    private synchronized String formatLog(String msg) {
        return msg + " " + DateUtils.formatNow() + "\n";
    }

    /**
     * Builds the report as HTML fragments joined by br tags, with missing calls wrapped in red
     * font, and writes it to the result file.
     */
    public synchronized void writeResult() {
        if (enabled) {
            if (resultFile.exists()) {
                try {
                    StringBuffer sb = new StringBuffer();
                    String v4Status = "";
                    // Reflection checks for ActivityCompat.requestPermissions(Activity, String[],
                    // int); a missing class and a missing method each give their own red message.
                    try {
                        // 检查 support-v4 库中是否存在 ActivityCompat.requestPermissions
                        Class.forName("android.support.v4.app.ActivityCompat")
                                .getMethod("requestPermissions", Activity.class, String[].class, int.class);
                        Logger.info("找到了android.support.v4.app.ActivityCompat.requestPermissions方法");
                        v4Status = "support-v4库:" + "OK";
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        Logger.error("没找到ActivityCompat --> v4包不存在或版本过低");
                        v4Status = "support-v4库:" + "<font color=\"red\"> 没找到ActivityCompat,v4库不存在或版本过低</font>";
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Logger.error("没找到ActivityCompat的requestPermissions方法 --> v4包版本过低");
                        v4Status = "support-v4库:" + "<font color=\"red\"> 没找到ActivityCompat的requestPermissions方法 --> v4库版本过低</font>";
                    }
                    // With no Application available, the whole header is left out, and the
                    // support-v4 line with it.
                    if (ActivityTracker.getApplication() != null) {
                        sb.append("游戏信息: " + DeviceUtils.getAppName() + "<br/>"
                                + " versionName:" + DeviceUtils.getVersionName() + "<br/>"
                                + " versionCode:" + DeviceUtils.getVersionCode() + "<br/>"
                                + " targetSdkVersion(必须大于等于14,尽可能小于等于22):" + TargetSdkUtils.getTargetSdkVersion() + "<br/>"
                                + v4Status + "<br/>");
                    }
                    for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                        // For example, an untouched login entry prints in red as its key, an arrow
                        // and NO; the permission entry prints a hint about testing on Android 6.0+
                        // in place of NO.
                        if ("NO".equals(entry.getValue())) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (key.equals("接收权限申请结果(必接)")) {
                                value = "没有检测到调用,麻烦在安卓6.0+机器运行(先在设置中关闭掉存储权限)";
                            }
                            sb.append("<font color=\"red\"> " + key + "--->" + value + "</font><br/>");
                        } else {
                            sb.append(entry.getKey() + "--->" + entry.getValue() + "<br/>");
                        }
                    }
                    FileWriter.writeFileText(resultFile.getAbsolutePath(), sb.toString());
                } catch (Exception e) {
                    // Any exception is swallowed, so a failed report write never escapes into the
                    // onActivityStopped callback that calls this method.
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Tracks one pending launch request, a PullBean, taken from either an intent Bundle or an
 * encrypted file on external storage. parseBundle validates the bundle and stores the request.
 * isPullReady first tries the file, then drops the request if it targets the account already
 * logged in, and reports whether one remains. The request stays in a static field until
 * clearCurrentPull or resetPull empties it.
 */
package com.brilatra.sdk.core;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.brilatra.sdk.account.PullBean;
import com.brilatra.sdk.ui.dialog.CommonTipDialog;
import com.brilatra.sdk.util.CrashHandler;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.DesCipher;
import com.brilatra.sdk.util.FileWriter;
import com.brilatra.sdk.util.Logger;

import java.io.File;

public class PullManager {

    private static PullBean currentPull = null;
    private static Boolean loaded = false;
    private static boolean checked = false;

    private static CommonTipDialog loginDialog = null;
    private static CommonTipDialog payDialog = null;
    private static CommonTipDialog pendingDialog = null;

    /**
     * A missing openType reads as 0 from Bundle.getInt and leaves the current request untouched.
     * The same happens for unknown types and for a type whose two required strings are not both
     * non-empty.
     */
    public static synchronized void parseBundle(Bundle bundle) {
        Logger.debug("bundle: " + bundle);
        if (bundle == null) {
            return;
        }
        int openType = bundle.getInt("openType");
        if (openType == 0) {
            return;
        }
        PullBean pullBean = new PullBean();
        pullBean.setOpenType(openType);
        if (openType == 1) {
            String recipientId = bundle.getString("recipientId");
            String trusteeUserId = bundle.getString("trusteeUserId");
            if (TextUtils.isEmpty(recipientId) || TextUtils.isEmpty(trusteeUserId)) {
                Logger.warn("OPEN_TYPE_TRUSTEE 参数缺失!");
                return;
            }
            pullBean.setRecipientId(recipientId);
            pullBean.setTrusteeUserId(trusteeUserId);
        } else if (openType == 2) {
            String phoneNum = bundle.getString("phoneNum");
            String password = bundle.getString("password");
            DebugLog.debug("account: " + phoneNum);
            if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                Logger.warn("OPEN_TYPE_SELF 参数缺失!");
                return;
            }
            pullBean.setPhoneNum(phoneNum);
            pullBean.setPassword(password);
        } else {
            return;
        }
        DebugLog.debug("pull info : " + pullBean.toString());
        // Because equals ignores the password, a bundle that differs from the stored request only
        // in password is dropped here, and the stored password stays.
        if (currentPull != null && currentPull.equals(pullBean)) {
            Logger.warn("pull info repeat, ignore!");
            return;
        }
        currentPull = pullBean;
    }

    public static boolean hasSelfPull() {
        return currentPull != null && currentPull.getOpenType() == 2;
    }

    public static PullBean getCurrentPull() {
        return currentPull;
    }

    /**
     * Reads the file first, so a request found there can replace one parsed from a bundle.
     * Example: with logged-in user id u1, a type 1 request whose trusteeUserId is u1 counts as a
     * repeat, so the request is cleared and false is returned. For type 2, the account name is
     * matched against the phone number instead.
     */
    public static synchronized boolean isPullReady() {
        loadPullFile();
        if (AccountManager.hasCurrentUser() && currentPull != null) {
            boolean isRepeat = false;
            if (currentPull.getOpenType() == 1) {
                isRepeat = AccountManager.getCurrentUser().getUserId().equals(currentPull.getTrusteeUserId());
            } else if (currentPull.getOpenType() == 2) {
                isRepeat = AccountManager.getCurrentUser().getAccountName().equals(currentPull.getPhoneNum());
            }
            Logger.warn("是否重复拉起: " + isRepeat);
            if (isRepeat) {
                clearCurrentPull();
                return false;
            }
        }
        return currentPull != null;
    }

    /**
     * Errors from reading, decrypting or parsing are caught and reported through CrashHandler, so
     * callers never see an exception from here.
     */
    private static synchronized void loadPullFile() {
        try {
            File pullFile = getPullFile();
            if (pullFile.exists()) {
                Logger.warn("cur time: " + System.currentTimeMillis());
                Logger.warn("修改时间: " + pullFile.lastModified());
                long timeout = System.currentTimeMillis() - pullFile.lastModified();
                // The age limit is 15 × 60 × 1000 = 900000 ms. A file modified ten minutes ago
                // (600000 ms) is read; one modified sixteen minutes ago (960000 ms) is only
                // logged.
                if (timeout > 15 * 60 * 1000) {
                    Logger.warn("拉起间隔超过十五分钟视为超时");
                } else {
                    StringBuilder sb = FileWriter.readFileText(pullFile.getAbsolutePath(), "utf-8");
                    DesCipher desCipher = new DesCipher();
                    String info = desCipher.decrypt(sb.toString());
                    DebugLog.debug("APP拉起信息已读取");
                    if (info != null) {
                        PullBean temp = PullBean.fromJson(info);
                        // Returns before the delete below, so a file whose content is not a valid
                        // request stays on disk for the next call within the age limit.
                        if (temp == null) {
                            return;
                        }
                        if (currentPull == null || !currentPull.equals(temp)) {
                            currentPull = temp;
                        }
                    }
                }
                // Deletes fresh and expired files alike, so a file that was read or had expired is
                // not read again.
                FileWriter.deleteFile(pullFile.getAbsolutePath());
            }
        } catch (Exception e) {
            DebugLog.debug("读取拉起信息发生错误");
            CrashHandler.getInstance().reportCrash(e);
        }
    }

    private static File getPullFile() {
        String path = Environment.getExternalStorageDirectory() +
                "/Android/data/com.miaole.app.client/files/com.miaole.app.client";
        return new File(path, ActivityTracker.getApplication().getPackageName() + ".info");
    }

    public static void clearCurrentPull() {
        currentPull = null;
    }

    public static void resetPull() {
        clearCurrentPull();
    }
}

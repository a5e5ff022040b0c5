/*
 * Holds the signed-in user in one static field, answers account-state questions from it, runs
 * logout and the post-login sequence, and keeps a DES-encrypted JSON list of used account names in
 * the app data directory. getCurrentUser never returns null: with no user set it hands back a
 * fresh empty UserAccount, so the checks read empty fields instead of throwing. Logout drops the
 * local session only once the server logout call calls back, or at once when no user is set. The
 * bind-phone tip and dialog end in onLoginComplete on their confirm and cancel paths.
 */
package com.brilatra.sdk.core;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.model.LogoutParam;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.ui.dialog.BaseDialog;
import com.brilatra.sdk.ui.dialog.BindPhoneDialog;
import com.brilatra.sdk.ui.dialog.BindTipDialog;
import com.brilatra.sdk.ui.dialog.CommonTipDialog;
import com.brilatra.sdk.ui.flow.FlowViewManager;
import com.brilatra.sdk.ui.flow.VoucherDialogHelper;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.DesCipher;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.FileWriter;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.PrefsUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线用户管理器。负责账号信息保存、读取。
 */
public class AccountManager {

    /**
     * Null means nobody is signed in. hasCurrentUser reads this field directly, while
     * getCurrentUser substitutes an empty account for null.
     */
    private static UserAccount currentUser = null;

    public static UserAccount getCurrentUser() {
        if (currentUser == null) {
            Logger.warn("currentUser是null");
            // A new empty object is made on each call and is not stored, so setters called on it,
            // such as setTimestamp in onLoginComplete, are lost when no user is set.
            return new UserAccount();
        }
        return currentUser;
    }

    public static void setCurrentUser(UserAccount currentUser) {
        AccountManager.currentUser = currentUser;
    }

    /**
     * 是否存在当前用户
     */
    public static boolean hasCurrentUser() {
        return currentUser != null;
    }

    public static boolean isAccountValid() {
        // The account is invalid when a qq or weibo login has no phone, when it is trusteeship, or
        // when the in-memory password is empty. For example, a mobile account with a phone and a
        // password that is not trusteeship is valid.
        return !((isThirdPartyLogin() && !hasPhone()) || (isRestricted() || TextUtils.isEmpty(getCurrentUser().getPassword())));
    }

    public static boolean needsBinding() {
        // True only for a user with a phone, an empty password string, hasPassword false, and not
        // trusteeship.
        return hasPhone() && TextUtils.isEmpty(getCurrentUser().getPassword())
                && !getCurrentUser().hasPassword() && !isRestricted();
    }

    public static boolean isRestricted() {
        return getCurrentUser().isTrusteeship();
    }

    public static boolean isThirdPartyLogin() {
        // Only these two account types count as third-party. Putting the literal first makes a
        // null type give false instead of throwing.
        return "qq".equals(getCurrentUser().getAccountType())
                || "weibo".equals(getCurrentUser().getAccountType());
    }

    public static boolean hasPhone() {
        return !TextUtils.isEmpty(getCurrentUser().getPhone());
    }

    public static boolean isIdCardMissing() {
        // The string "0" counts the same as an absent ID card.
        return TextUtils.isEmpty(getCurrentUser().getIdCard()) || "0".equals(getCurrentUser().getIdCard());
    }

    public static boolean needsBindPhoneTip() {
        // Paid users, users with a phone and trusteeship accounts are skipped. The once-only flag
        // lives in AccountHistoryStore and is set by showBindPhoneTip.
        return !getCurrentUser().isPaid() &&
                !hasPhone() && !"trusteeship".equals(getCurrentUser().getAccountType()) && !AccountHistoryStore.getInstance().isBindPhoneTipShown();
    }

    public static boolean isLoggedIn() {
        // A self pull wins outright. Otherwise, with pay enabled the answer is false. Otherwise it
        // is true only when the newest history account has auto-login on and a non-empty stored
        // password.
        boolean loginState = false;
        if (PullManager.hasSelfPull()) {
            loginState = true;
        } else if (ChannelConfig.isPayEnabled()) {
            return false;
        } else {
            UserAccount lastAccount = getLastAccount();
            if (lastAccount != null && AccountHistoryStore.getInstance().isAutoLogin(lastAccount.getAccountName()) && !TextUtils.isEmpty(lastAccount.getPassword())) {
                loginState = true;
            }
        }
        return loginState;
    }

    /**
     * The event is published last and runs later on the UI thread, so its listeners already see
     * currentUser as null and the flags reset.
     */
    private static void clearSession(String msg) {
        FlowViewManager.getInstance().hideFlowView(ActivityTracker.getCurrentActivity());
        ChannelConfig.setPayEnabled(true);
        setCurrentUser(null);
        ChannelConfig.setLogoutEnabled(false);
        LoginEvents.publishUnregisterSuccess(msg);
    }

    public static void logout(final String msg) {
        if (hasCurrentUser()) {
            LogoutParam logoutParam = new LogoutParam();
            logoutParam.setUserId(getCurrentUser().getUserId());
            // Both listener overloads end in clearSession. The user stays set until the server
            // call answers in either form.
            SdkApi.getInstance().logout(logoutParam, new HttpUtils.ResultListener() {
                @Override
                public void onResult(String result) {
                    clearSession(msg);
                }

                @Override
                public void onResult(ApiResult result) {
                    clearSession(msg);
                }
            });

        } else {
            clearSession(msg);
        }
    }

    /**
     * 登录完成后执行
     *
     * @see com.brilatra.sdk.ui.flow.FlowViewManager#showFlowView(android.app.Activity)
     * @see AccountManager#saveAccountHistoryAsync()
     */
    public static void onLoginComplete() {

        NoticeManager.setNoticeClosed(false);
        // When submit is enabled, the whole post-login sequence below is skipped; only the notice
        // flag is reset.
        if (!ChannelConfig.isSubmitEnabled()) {

            LoginEvents.publishLoginSuccess();

            // The timestamp is set on the live user before saveAccountHistoryAsync runs.
            getCurrentUser().setTimestamp(System.currentTimeMillis());
            saveAccountHistoryAsync();

            // 展示公告
            if (!NoticeManager.showNotice()) {
                // The voucher dialog and floating view appear only when showNotice returns false.
                VoucherDialogHelper.getInstance().showVoucherDialogIfNeeded(ActivityTracker.getCurrentActivity());

                FlowViewManager.getInstance()
                        .showFlowView(ActivityTracker.getCurrentActivity());
            }
            StatusChecker.checkFlag();

            // 下载SDK的产品列表
            VoucherCache.loadShareEvent(null);

            // On API 23 and later, Settings.canDrawOverlays decides whether to show a dialog that
            // leads to the overlay settings. On older versions an app-ops check shows a toast, and
            // only when shouldShowWindowPermissionTip allows it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(ActivityTracker.getCurrentActivity())) {
                    new CommonTipDialog.CommonTipDialogBuilder(ActivityTracker.getCurrentActivity())
                            .setContent("你尚未开启悬浮窗,会影响游戏功能正常运作,请将应用\"悬浮窗/在其他应用的上层显示\"权限开启")
                            .setConfirmText("去开启")
                            .setCancelText("拒绝").setCallback(new CommonTipDialog.CommonTipCallback() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onConfirm(BaseDialog dialog) {
                            // The "package:" URI opens the overlay settings page for this app's
                            // package.
                            Uri uri = Uri.parse("package:" + DeviceUtils.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                            ActivityTracker.getCurrentActivity().startActivity(intent);
                            dialog.dismissSafely();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismissSafely();
                        }
                    }).build().show();
                }
            } else {
                if (AccountHistoryStore.getInstance().shouldShowWindowPermissionTip()) {
                    if (!AppUtils.isAppOpsAllowed(ActivityTracker.getApplication())) {
                        ToastUtils.showLong("检测到没有悬浮窗权限!请在设置打开");
                    }
                }
            }
        }
    }

    /**
     * 保存账号信息（耗时操作，异步操作）
     *
     * @see AccountManager#saveAccountHistory()
     */
    public static void saveAccountHistoryAsync() {
        // Only mobile and msgCode accounts are recorded. The store is updated on the calling
        // thread, and the file write runs on a new thread.
        if ("mobile".equals(getCurrentUser().getAccountType()) ||
                "msgCode".equals(getCurrentUser().getAccountType())) {
            AccountHistoryStore.getInstance().saveCurrentAccount();
            new Thread() {
                @Override
                public void run() {
                    try {
                        saveAccountHistory();
                    } catch (Exception e) {
                        // Failures from the background write are only printed.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 把当前账号追加到加密的历史账号文件末尾
     */
    private static synchronized void saveAccountHistory() throws Exception {
        File file = new File(AppUtils.getAppDataDir(), "common.info.brilatra");
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            String histJson = FileWriter.readFileText(file.getAbsolutePath(), "utf-8").toString();
            // An empty file is treated as an empty array and is not decrypted.
            if (TextUtils.isEmpty(histJson)) {
                histJson = "[]";
            } else {
                DesCipher cipher = new DesCipher();
                histJson = cipher.decrypt(histJson);
            }
            UserAccount newAccount = getCurrentUser();
            JSONArray jArray = new JSONArray(histJson);
            LinkedList<JSONObject> items = new LinkedList<JSONObject>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                if (TextUtils.isEmpty(jObj.optString("account"))) {
                    continue;
                }
                // Entries with no account, and any earlier entry with the same name, are dropped
                // before the current name is appended, so the newest is last. For example, saving
                // b over [a,b,c] gives [a,c,b].
                if (!jObj.getString("account").equals(newAccount.getAccountName()))
                    items.addLast(jObj);
            }
            JSONObject jObj = new JSONObject();
            // Only the account name is written. getAccountHistory therefore reads these entries
            // with an empty password and a false md5 flag, the optString and optBoolean defaults.
            jObj.put("account", newAccount.getAccountName());
            items.addLast(jObj);
            JSONArray newItems = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                newItems.put(i, items.get(i));
            }
            String newHistJson = newItems.toString();
            DesCipher cipher = new DesCipher();
            newHistJson = cipher.encrypt(newHistJson);
            FileWriter.writeFileText(file.getAbsolutePath(), newHistJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable JSON or a bad cipher block deletes the file, so the next save starts from
            // an empty list. Other exceptions propagate to the caller.
            FileWriter.deleteFile(file.getAbsolutePath());
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            FileWriter.deleteFile(file.getAbsolutePath());
        }
    }


    /**
     * 从最近登录列表移除账号
     *
     * @see AccountManager#saveAccountHistoryAsync()
     */
    public static void removeLastAccount(UserAccount account) {
        // Removes the account from the last-account list only. removeAccount also clears it from
        // the history list.
        AccountHistoryStore.getInstance().removeLastAccount(account);
    }

    public static void removeAccount(UserAccount account) {
        AccountHistoryStore.getInstance().removeLastAccount(account);
        AccountHistoryStore.getInstance().removeHistoryAccount(account);
    }

    /**
     * 获取最近登录的账号
     */
    public static UserAccount getLastAccount() {
        List<UserAccount> items = getAccountHistory();
        DebugLog.log("最近登录列表: " + (items == null ? null : items.toString()));
        // Index 0 is taken. When the list comes from the file, that is the newest entry, because
        // the file is read back to front.
        return (items != null && items.size() > 0) ? items.get(0) : null;
    }

    /**
     * 获取账号历史列表信息
     */
    public static List<UserAccount> getAccountHistory() {
        // The store's last-account list is returned first when it is non-empty. The file is read
        // only when both store lists are empty.
        List<UserAccount> cachedItems = AccountHistoryStore.getInstance().getLastAccounts();
        if (cachedItems != null && cachedItems.size() > 0) {
            return cachedItems;
        }
        List<UserAccount> persistedItems = AccountHistoryStore.getInstance().getHistoryAccounts();
        if (persistedItems != null && persistedItems.size() > 0) {
            // 已持久化时仍返回内存中的列表
            return cachedItems;
        }
        String histJson = "[]";
        List<UserAccount> items = cachedItems;
        int code = 0;
        try {
            File file = new File(AppUtils.getAppDataDir(), "common.info.brilatra");
            // A missing file returns null, not an empty list.
            if(!file.exists()) return null;
            histJson = FileWriter.readFileText(file.getAbsolutePath(), "utf-8").toString();
            DesCipher cipher = new DesCipher();
            histJson = cipher.decrypt(histJson);
            items = new ArrayList<UserAccount>();
            JSONArray jArray = new JSONArray(histJson);
            // The file is read from its end, giving newest first, and the list is capped at 30
            // accounts. Entries without a name are skipped and do not count toward the cap.
            for (int i = jArray.length() - 1; i >= 0; i--) {
                JSONObject jObj = jArray.getJSONObject(i);
                UserAccount account = new UserAccount();
                String professed_account = jObj.optString("account");
                if (!TextUtils.isEmpty(professed_account)) {
                    account.setAccountName(professed_account);
                } else {
                    continue;
                }
                account.setPasswordMd5(jObj.optBoolean("password_is_md5"));
                account.setPassword(jObj.optString("password"));
                items.add(account);
                if (items.size() >= 30)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the preferences are left untouched, and items may be partly filled or
            // still the cached list.
            code = 1;
        }
        if (code == 0) {
            // The decrypted JSON, in file order (oldest first), goes to both preference keys.
            PrefsUtils.putString("KEY_LAST_ACCOUNT_JSON", histJson);
            PrefsUtils.putString("KEY_HISTORY_ACCOUNT_LIST_JSON", histJson);
        }
        return items;
    }

    public static void showBindPhoneTip() {
        // Runs on the UI thread. The tip is marked shown right after show(), whichever button the
        // user later picks.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BindTipDialog(ActivityTracker.getCurrentActivity(), new BindTipDialog.BindTipListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // 延时后再弹出下一个弹窗
                        ThreadUtil.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBindPhoneDialog();
                            }
                        }, 500);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining skips the bind dialog and goes straight to completing login.
                        onLoginComplete();
                    }
                }).show();
                AccountHistoryStore.getInstance().markBindPhoneTipShown();
            }
        });
    }

    /**
     * Both outcomes of the bind dialog continue into onLoginComplete.
     */
    private static void showBindPhoneDialog() {
        new BindPhoneDialog(ActivityTracker.getCurrentActivity(), new BindPhoneDialog.BindPhoneListener(){
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                onLoginComplete();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                onLoginComplete();
            }
        }).show();
    }

}

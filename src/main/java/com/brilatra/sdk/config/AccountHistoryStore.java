/*
 * Keeps the device's login history and a set of per-user and per-device flags in shared
 * preferences, all through PrefsUtils. Accounts are stored as JSON arrays of objects under two
 * keys, the last-account list and the history list, each object holding account, password,
 * password_is_md5, serverName, accountLastLoginTime and optionally phone. saveCurrentAccount
 * rewrites both arrays through buildLoginAccountJson, which puts the current user's entry at the
 * end, and the two readers walk the arrays backwards so the newest login comes first. Removal and
 * password clearing parse, edit and write back the same strings, and a parse failure leaves that
 * key as it was. Several flag keys embed the current user's id or name, so AccountManager must
 * hold a current user when those are called.
 */
package com.brilatra.sdk.config;

import android.os.Build;
import android.text.TextUtils;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.util.DateUtils;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.PrefsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryStore {
    private static AccountHistoryStore instance = new AccountHistoryStore();

    public static AccountHistoryStore getInstance() {
        return instance;
    }

    private AccountHistoryStore() {

    }

    /**
     * Returns the array text with entries whose account equals the given account's name taken out.
     * getString throws JSONException for an element without an account key, and the caller then
     * keeps the stored string unchanged. JSONArray.remove only exists from API 19, so older
     * devices rebuild the array through removeElementAt.
     */
    private String removeAccountFromJson(UserAccount account, String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject accountJson = jsonArray.getJSONObject(i);
            if (accountJson.getString("account").equals(account.getAccountName())) {
                if (Build.VERSION.SDK_INT >= 19) {
                    jsonArray.remove(i);
                } else {
                    jsonArray = removeElementAt(jsonArray, i);
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Copies every element except the one at index into a new array, so [a, b, c] with index 1
     * gives [a, c]. An index equal to the length drops nothing and copies all, while a negative or
     * larger index returns an empty array. Elements that are not JSON objects fail getJSONObject
     * and are left out after the stack trace is printed.
     */
    public JSONArray removeElementAt(JSONArray jsonArray, int index) {
        JSONArray result = new JSONArray();
        if (index >= 0 && index <= jsonArray.length()) {
            for (int i = 0; i < index; i++) {
                try {
                    result.put(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = index + 1; i < jsonArray.length(); i++) {
                try {
                    result.put(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Parses the stored array, drops entries with an empty account, pulls out the current user's
     * earlier entry and appends a fresh entry for that user at the end, so stored [A, B, C] with B
     * logged in becomes [A, C, B]. The earlier entry only supplies fallback values for password
     * and serverName. A parse error is thrown to the caller.
     */
    public static String buildLoginAccountJson( String json) throws JSONException {
        UserAccount loginAccount = AccountManager.getCurrentUser();



        JSONArray jsonArray = new JSONArray(json);
        List<JSONObject> tempList = new LinkedList<>();
        JSONObject originAccountJson = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject accountJson = jsonArray.getJSONObject(i);
            if (!TextUtils.isEmpty(accountJson.optString("account"))) {
                if (accountJson.getString("account").equals(loginAccount.getAccountName())) {
                    originAccountJson = accountJson;
                } else {
                    tempList.add(accountJson);
                }
            }
        }

        JSONObject loginCnt = new JSONObject();
        DebugLog.log("save loginAccount:" + loginAccount.toString());
        loginCnt.put("account", loginAccount.getAccountName());
        //验证码登录时沿用已保存的密码
        if ("msgCode".equals(loginAccount.getAccountType()) && originAccountJson != null) {
            loginCnt.put("password", originAccountJson.optString("password"));
        } else {
            loginCnt.put("password", loginAccount.getPassword());
        }
        loginCnt.put("password_is_md5", loginAccount.isPasswordMd5());
        // When the phone is empty the key is left out, and readers then get an empty string from
        // optString.
        if (!TextUtils.isEmpty(loginAccount.getPhone())) {
            loginCnt.put("phone", loginAccount.getPhone());
        }
        //服务器名称为空时沿用已保存的值
        if (TextUtils.isEmpty(loginAccount.getServerName()) && originAccountJson != null) {
            loginCnt.put("serverName", originAccountJson.optString("serverName"));
        } else {
            loginCnt.put("serverName", loginAccount.getServerName());
        }
        //最后一次登录时间
        loginCnt.put("accountLastLoginTime", loginAccount.getTimestamp());
        tempList.add(loginCnt);
        // Putting by consecutive indices 0 to n-1 keeps the order of tempList, so the other
        // accounts stay in their stored order ahead of the current one.
        JSONArray result = new JSONArray();
        for (int i = 0; i < tempList.size(); i++) {
            result.put(i, tempList.get(i));
        }
        return result.toString();
    }

    /**
     * Clears the saved password for the named account in both the last-account and history lists.
     * Each list is parsed and written in its own try, so a broken value under one key does not
     * stop the other from being updated.
     */
    public static void clearPasswords(String account) {
        String lastAccountsJson = PrefsUtils.getString("KEY_LAST_ACCOUNT_JSON", "[]");
        try {
            PrefsUtils.putString("KEY_LAST_ACCOUNT_JSON", clearPasswordInJson(account, lastAccountsJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String historyAccountsJson = PrefsUtils.getString("KEY_HISTORY_ACCOUNT_LIST_JSON", "[]");
        try {
            PrefsUtils.putString("KEY_HISTORY_ACCOUNT_LIST_JSON", clearPasswordInJson(account, historyAccountsJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first entry whose account matches is changed, because of the break. Putting null
     * removes the password key in org.json, so readers later get an empty string from optString,
     * and password_is_md5 is reset to false.
     */
    private static String clearPasswordInJson(String account, String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject accountJson = jsonArray.getJSONObject(i);
            if (!TextUtils.isEmpty(accountJson.optString("account"))) {
                if (accountJson.getString("account").equals(account)) {
                    accountJson.put("password", null);
                    accountJson.put("password_is_md5", false);
                    break;
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * 保存当前账户(仅手机号或验证码登录)
     */
    public void saveCurrentAccount() {
        // Any other account type returns without touching either list.
        if (!"mobile".equals(AccountManager.getCurrentUser().getAccountType())
                 && !"msgCode".equals(AccountManager.getCurrentUser().getAccountType())) {
            return;
        }
        // 保存历史上一次登录的账户
        String lastAccountsJson = PrefsUtils.getString("KEY_LAST_ACCOUNT_JSON", "[]");
        // Each list is rebuilt and saved in its own try, so a parse failure on the last-account
        // key still lets the history list be saved.
        try {
            String json = buildLoginAccountJson(lastAccountsJson);
            DebugLog.log("recentlyLoginAccount json saved");
            PrefsUtils.putString("KEY_LAST_ACCOUNT_JSON", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 保存设备上最近登录的几个账户
        String historyAccountsJson = PrefsUtils.getString("KEY_HISTORY_ACCOUNT_LIST_JSON", "[]");
        try {
            String json = buildLoginAccountJson( historyAccountsJson);
            DebugLog.log("history json saved");
            PrefsUtils.putString("KEY_HISTORY_ACCOUNT_LIST_JSON", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes this account's entries from the last-account list only; the history list is changed
     * through removeHistoryAccount.
     */
    public void removeLastAccount(UserAccount account) {
        String accountJson = PrefsUtils.getString("KEY_LAST_ACCOUNT_JSON", "[]");
        try {
            PrefsUtils.putString("KEY_LAST_ACCOUNT_JSON", removeAccountFromJson(account, accountJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeHistoryAccount(UserAccount account) {
        String accountJson = PrefsUtils.getString("KEY_HISTORY_ACCOUNT_LIST_JSON", "[]");
        try {
            PrefsUtils.putString("KEY_HISTORY_ACCOUNT_LIST_JSON", removeAccountFromJson(account, accountJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds UserAccount objects newest first, skipping entries with an empty account. Phone is
     * not read here, while getLastAccounts reads phone but no timestamp. If the text does not
     * parse the list comes back empty; if an element is not an object, the accounts read before it
     * are returned.
     */
    public List<UserAccount> getHistoryAccounts() {
        List<UserAccount> result = new ArrayList<>();
        String jsonAccounts = PrefsUtils.getString("KEY_HISTORY_ACCOUNT_LIST_JSON", "[]");
        DebugLog.log("history list loaded");

        try {
            JSONArray jsonArray = new JSONArray(jsonAccounts);
            // 倒序读取, 最近登录的在前
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAccount account = new UserAccount();

                String acc = jsonObject.optString("account");
                if (!TextUtils.isEmpty(acc)) {
                    account.setAccountName(acc);
                    account.setPasswordMd5(jsonObject.optBoolean("password_is_md5"));
                    account.setPassword(jsonObject.optString("password"));
                    account.setServerName(jsonObject.optString("serverName"));
                    account.setTimestamp(jsonObject.optLong("accountLastLoginTime"));
                    result.add(account);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 获取最近登录的账户
     */
    public List<UserAccount> getLastAccounts() {
        // Same backwards read as getHistoryAccounts over the last-account key, with the same
        // handling of empty names and parse errors.
        List<UserAccount> accounts = new ArrayList<>();
        String accountJson = PrefsUtils.getString("KEY_LAST_ACCOUNT_JSON", "[]");

        try {
            JSONArray jsonArray = new JSONArray(accountJson);
            // 倒序读取
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAccount account = new UserAccount();
                String acc = jsonObject.optString("account");
                if (!TextUtils.isEmpty(acc)) {
                    account.setAccountName(acc);
                    account.setPasswordMd5(jsonObject.optBoolean("password_is_md5"));
                    account.setPassword(jsonObject.optString("password"));
                    account.setServerName(jsonObject.optString("serverName"));
                    account.setPhone(jsonObject.optString("phone"));
                    accounts.add(account);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * The flag is keyed by the current user's id, so each user on the device is tracked
     * separately; isBindPhoneTipShown reads the same key and defaults to false.
     */
    public void markBindPhoneTipShown() {
        PrefsUtils.putBoolean("KEY_BIND_PHONE_TIP_"
                + AccountManager.getCurrentUser().getUserId(), true);
    }


    /**
     * 是否已提示过绑定手机
     */
    public boolean isBindPhoneTipShown() {
        return PrefsUtils.getBoolean("KEY_BIND_PHONE_TIP_"
                + AccountManager.getCurrentUser().getUserId(), false);
    }


    /**
     * 标记已收集设备信息
     */
    public void markDeviceInfoCollected() {
        // A single device-wide flag, not tied to any user.
        PrefsUtils.putBoolean("KEY_HAS_COLLECT_DEVICE_INFO", true);
    }

    public boolean isDeviceInfoCollected() {
        return PrefsUtils.getBoolean("KEY_HAS_COLLECT_DEVICE_INFO", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        // Saves the flag only when there is a current user and AccountManager reports the account
        // valid; otherwise the call does nothing. The key uses the account name, which is what
        // isAutoLogin must be given to read it back.
        UserAccount account = AccountManager.getCurrentUser();
        if (account != null && AccountManager.isAccountValid()) {
            String key = "KEY_AUTO_LOGIN_" + account.getAccountName();
            Logger.log("key: " + key +" --->" + autoLogin);
            PrefsUtils.putBoolean(key, autoLogin);
        }
    }

    public boolean isAutoLogin(String account) {
        return PrefsUtils.getBoolean("KEY_AUTO_LOGIN_" + account, false);
    }

    /**
     * 当天是否点击过代金券活动
     */
    public boolean isVoucherActivityClicked(String account) {
        // The key joins today's date, the current share event's id and the account, in a separate
        // preferences file, so the flag reads false again on a new day or for a new event.
        // markVoucherActivityClicked must build the key the same way.
        return PrefsUtils.getBooleanFrom(
                "com.miaole.sdk.activity.record",
                "KEY_VOUCHER_ACTIVITY_CLICK_"
                        + DateUtils.formatDate(DateUtils.dateFormat) + "_"
                        + VoucherCache.getShareEvent().getId() + "_" + account,
                false);
    }

    /**
     * 标记当天代金券活动已点击
     */
    public void markVoucherActivityClicked(String account) {
        PrefsUtils.putBooleanTo(
                "com.miaole.sdk.activity.record",
                "KEY_VOUCHER_ACTIVITY_CLICK_"
                        + DateUtils.formatDate(DateUtils.dateFormat) + "_"
                        + VoucherCache.getShareEvent().getId() + "_" + account,
                true);
    }

    /**
     * 每个公告是否弹出过
     */
    public boolean isNoticePopupShown(String noticeId) {
        // Keyed by noticeId, so each notice keeps its own flag, defaulting to false.
        return PrefsUtils.getBoolean("KEY_NOTICE_ALREADY_POPUP_"
                + noticeId, false);
    }

    /**
     * 标记每个公告弹出过
     */
    public void markNoticePopupShown(String noticeId) {
        PrefsUtils.putBoolean("KEY_NOTICE_ALREADY_POPUP_" + noticeId,
                true);
    }

    /**
     * 公告是否关闭
     */
    public void setNoticeClosed(boolean closed) {
        // One device-wide flag, not tied to any notice id.
        PrefsUtils.putBoolean("KEY_NOTICE_ALREADY_CLOSE", closed);
    }

    public boolean isNoticeClosed() {
        return PrefsUtils.getBoolean("KEY_NOTICE_ALREADY_CLOSE", false);
    }

    /**
     * 是否跳过代金券提示
     */
    public void setVoucherTipsSkipped(boolean skip) {
        // The setter and isVoucherTipsSkipped must use the same key spelling to share the flag.
        PrefsUtils.putBoolean("KEY_VOUVHER_TIPS_DIALOG_SKIP", skip);
    }

    public boolean isVoucherTipsSkipped() {
        return PrefsUtils.getBoolean("KEY_VOUVHER_TIPS_DIALOG_SKIP",
                false);
    }

    public boolean shouldShowWindowPermissionTip() {
        // Defaults to true, so the tip shows until dismissWindowPermissionTip stores false.
        boolean result = PrefsUtils.getBoolean("KEY_TIP_WINDOW_PERMISSION", true);
        Logger.log("KEY_TIP_WINDOW_PERMISSION: " + result);
        return result;
    }

    public void dismissWindowPermissionTip() {
        PrefsUtils.putBoolean("KEY_TIP_WINDOW_PERMISSION", false);
    }

    /**
     *标记是否创建角色成功
     */
    public void markRoleCreated(String roleId) {
        // Does nothing when the user id or roleId is empty. The key pairs user id and role id, so
        // the same role id under another user is tracked separately; isRoleCreated does no empty
        // check and returns false for a key never written.
        if (TextUtils.isEmpty(AccountManager.getCurrentUser().getUserId())
                || TextUtils.isEmpty(roleId)) {
            return;
        }
        PrefsUtils.putBoolean("KEY_ROLE_CREATE_SUCCESS_"
                                + AccountManager.getCurrentUser().getUserId() + "_" + roleId,
                        true);
    }

    public boolean isRoleCreated(String roleId) {
        return PrefsUtils.getBoolean(
                "KEY_ROLE_CREATE_SUCCESS_"
                        + AccountManager.getCurrentUser().getUserId() + "_" + roleId, false);
    }


}

/*
 * Implements the SDK's entry points behind the delegate interface: startup, login, payment,
 * role-data reporting, logout and exit. Startup begins in init, which has onCreate ask the
 * permission helper for permissions; both the granted and the denied callback lead into doInit.
 * doInit picks the server lists, stores the app credentials and channel ids in SdkConfig, and
 * sends the init request whose response fills ChannelConfig. Login, pay and role reporting then
 * read the shared state that setup and login leave in ChannelConfig, SdkConfig and AccountManager,
 * and most steps report to CpCheckRecorder. The last activity passed in is stored in
 * ActivityTracker so that later callbacks and dialogs can reach it.
 */
package com.brilatra.sdk.core;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.brilatra.sdk.account.ForbiddenZone;
import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.ResponseParser;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.api.SdkConfig;
import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.api.HttpUtils.ResultListener;
import com.brilatra.sdk.model.LogoutParam;
import com.brilatra.sdk.api.model.DeviceInfo;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.LoginEvents;
import com.brilatra.sdk.core.PullManager;
import com.brilatra.sdk.open.GameParamInfo;
import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.open.SDKOrientation;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.open.UserExtraData;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.ui.dialog.BaseDialog;
import com.brilatra.sdk.ui.dialog.CommonTipDialog;
import com.brilatra.sdk.ui.dialog.LoginProcessPopup;
import com.brilatra.sdk.ui.dialog.UpdateDialog;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.ChannelUtils;
import com.brilatra.sdk.util.StringUtils;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.CrashHandler;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.Md5Encoder;
import com.brilatra.sdk.util.PermissionHelper;
import com.brilatra.sdk.util.RapidClickGuard;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

public class SdkController implements SdkDelegate, PermissionHelper.PermissionCallback {
    /**
     * Kept from init so the permission callbacks, which receive no arguments, can hand it to
     * doInit.
     */
    private SDKParams sdkParams;
    /**
     * The helper is given this object as its callback; onGranted and onDenied below both continue
     * startup.
     */
    private PermissionHelper permissionHelper = new PermissionHelper(this );


    /**
     * Tracks the activity and installs the crash handler first, then starts the permission
     * request. doInit normally runs from a permission callback, but if onCreate throws it runs
     * here directly, so startup still happens without the permission step.
     */
    @Override
    public void init( final Activity activity, final SDKParams sdkParams) {
        ActivityTracker.initContext( activity);
        ActivityTracker.setCurrentActivity( activity);
        CrashHandler.getInstance().init( activity);
        this.sdkParams = sdkParams;
        try {
            onCreate(activity);
        } catch (Exception e) {
            e.printStackTrace();
            doInit(ActivityTracker.getCurrentActivity(),this.sdkParams);
        }

    }






    /**
     * Does the actual setup from the intent extras, the manifest meta-data and the params saved by
     * init. A blank app id or key shows a toast and returns, which skips the init request, the
     * notice fetch and every later step.
     */
    private void doInit(final Activity activity, final SDKParams sdkParams) {
        Logger.info("init sdk  param-->" + sdkParams);
        PullManager.parseBundle( activity.getIntent().getExtras());

        // Any value other than the two test names, a missing entry included, selects the
        // production lists; the comparison ignores case.
        String environment = AppUtils.getMetaData(activity,"MLW_ENVIRONMENT");
        if ("outer_test".equalsIgnoreCase(environment)) {
            SdkApi.baseUrls = ServerUrls.testServerUrls;
            SdkApi.h5Url = "https://staging.sdkhost.example/";
            Logger.info("外网测试环境");
        } else if("inner_test".equalsIgnoreCase(environment)) {
            SdkApi.baseUrls = ServerUrls.devServerUrls;
            SdkApi.h5Url = "https://staging.sdkhost.example/";
            Logger.info("内网测试环境");
        }else {
            SdkApi.baseUrls = ServerUrls.prodServerUrls;
            SdkApi.h5Url = "https://sdkhost.example/";
            Logger.info("外网正式环境");
        }

                // 游戏参数
        GameParamInfo gameParamInfo = new SDKParams(sdkParams).get("gameParams", new GameParamInfo());

        // appId和appSign
        final String appId = AppUtils.getMetaDataOrDefault(activity, "MLW_APP_ID", gameParamInfo.getAppId());
        // Each value is read through getMetaDataOrDefault with the game params value as the
        // fallback. The key is stored below as the channel id, and pay later uses it as the
        // signing secret.
        final String appKey = AppUtils.getMetaDataOrDefault(activity, "MLW_APP_KEY", gameParamInfo.getAppKey());

        if (Validator.isBlank(appId) || Validator.isBlank(appKey)) {
            ToastUtils.showLong("appId和appSign不能为空,请检查参数");
            return;
        }

        // 渠道号
        String mcId = null;
        String scId = null;
        // The channel string is read as two key=value pairs separated by a semicolon: for
        // "a=1;b=2", mcId becomes "1" and scId becomes "2". With only one pair, mcId is set and
        // reading the second part throws; that exception is caught, so scId stays null. An empty
        // channel leaves both ids null.
        try {
            String channelName = ChannelUtils.getChannel(activity);
            if (!TextUtils.isEmpty(channelName)) {
                String[] chanName = channelName.split(";");
                String mcIdStr = chanName[0];
                mcId = mcIdStr.split("=")[1];
                String scIdStr = chanName[1];
                scId = scIdStr.split("=")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("mcId: " + mcId);
        Logger.info("scId: " + scId);

        // 根据屏幕方向设置,竖屏为false
        if (gameParamInfo.getOrientation() != null) {
            // An orientation in the game params takes precedence, and only LANDSCAPE turns
            // landscape on.
            ChannelConfig.setLandscape(gameParamInfo.getOrientation() == SDKOrientation.LANDSCAPE);
        } else {

            // Without such an orientation the manifest decides: anything but PORTRAIT, a missing
            // entry included, means landscape.
            ChannelConfig.setLandscape(!"PORTRAIT".equalsIgnoreCase(AppUtils.getMetaData(activity, "MLW_ORIENTATION")));
        }

        // 缓存当前游戏appId和appSign,以及渠道号
        SdkConfig.setChannelId(appKey);
        // These are only starting values; the init response below replaces scId and mcId whenever
        // it carries non-empty ones.
        SdkConfig.setAppId(appId);
        SdkConfig.setScId(scId);
        SdkConfig.setMcId(mcId);

        // 设置设备信息
        DeviceInfo deviceOrder = new DeviceInfo();
        // Device details are filled in only when the store reports they were not collected yet;
        // otherwise the request carries a DeviceInfo that this code leaves unfilled.
        if (!AccountHistoryStore.getInstance().isDeviceInfoCollected()) {
            DeviceUtils.collectDeviceInfo(deviceOrder);
        }

        // 发起sdk初始化
        SdkApi.getInstance().initSdk(deviceOrder, new ResultListener() {
            @Override
            public void onResult(String result) {
                // The response is applied in this order: brand config and coupon flag, then the
                // server-supplied ids, then the API server, then either the update dialog or
                // resetSdk. A parse error ends the handling there and reports init failure with a
                // message.
                try {
                    AppInfo appInfo = ResponseParser.parseInit(result);

                    // 如果返回有scId和mcId,重新设置
                    String scId = appInfo.getScId();
                    String mcId = appInfo.getMcId();
                    // 更新渠道配置信息
                    ChannelConfig.setChannelConfig(appInfo.getBrandInfo());
                    // 优惠券缓存
                    VoucherCache.setEnabled(appInfo.isCouponEnabled());
                    if (!TextUtils.isEmpty(scId)) {
                        SdkConfig.setScId(scId);
                    }
                    if (!TextUtils.isEmpty(mcId)) {
                        SdkConfig.setMcId(mcId);
                    }

                    // 返回的url加入到baseUrls首位
                    String originUrl = appInfo.getApiServer();
                    // The returned server goes to index 0 only if it is non-empty, starts with
                    // http and is not listed yet, so a repeated init does not add it twice. The
                    // list is the very one taken from ServerUrls above, so that list itself is
                    // changed.
                    if (!TextUtils.isEmpty(originUrl) && originUrl.startsWith("http") && !SdkApi.baseUrls.contains(originUrl)) {
                        SdkApi.baseUrls.add(0, originUrl);
                    }

                    // 需要提示时弹出对话框
                    final AppInfo.UpdateInfo updateInfo = appInfo.getUpdateInfo();
                    // With an update offered, the dialog is shown on the UI thread for the current
                    // activity and resetSdk is not called in this branch.
                    if(updateInfo.isUpdateAvailable()){
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new UpdateDialog(ActivityTracker.getCurrentActivity(), updateInfo).show();
                            }
                        });
                    }else {
                        ChannelConfig.resetSdk();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginEvents.publishInitFailed("SDK初始化结果数据解析失败!");
                }
            }

            @Override
            public void onResult(ApiResult apiResult) {
                // A failed request reports init failure with no message.
                LoginEvents.publishInitFailed(null);
            }
        });

        // 初始化之后增加公告逻辑判断
        NoticeManager.fetchNotices();
        // This call and the notice fetch above run as soon as the init request is sent, without
        // waiting for its response.
        CpCheckRecorder.getInstance().recordInit();

    }



    /**
     * Synchronized, so concurrent calls run one at a time. A rapid repeat or an uninitialized SDK
     * returns with no callback. An existing session only republishes login success; otherwise
     * stored credentials start an auto-login, and with none the login screen opens.
     */
    @Override
    public synchronized void login(final Activity activity, final SDKParams sdkParams) {
        ActivityTracker.setCurrentActivity(activity);

        // 防重复点击
        if (RapidClickGuard.isRapidRepeat()) {
            return;
        }

        // 检验SDK是否初始化完成
        if (!ChannelConfig.isInitialized()) {
            ToastUtils.showShort("SDK还未初始化完成,请稍后再调用login!!!");
            return;
        }

        // 当前是否已登录
        if (AccountManager.hasCurrentUser()) {
            Logger.info("已是登录状态,不再调出登录界面,直接回调登录成功!");
            LoginEvents.publishLoginSuccess();
        }
        // 如果当前是未登录状态,需判断本地是否有账号信息
        else {
            if (AccountManager.isLoggedIn()) {// 自动登录
                ChannelConfig.setPayEnabled(true);
                LoginParam loginParam = new LoginParam();
                loginParam.setUserFrom("mobile");
                // Auto-login uses the pull credentials when present, marking their password as
                // already hashed. Otherwise it uses the last saved account together with that
                // account's own hash flag.
                if (PullManager.hasSelfPull()) {
                    loginParam.setAccount(PullManager.getCurrentPull().getPhoneNum());
                    loginParam.setPassword(PullManager.getCurrentPull().getPassword());
                    loginParam.setPwdAlreadyMd5(true);
                } else {
                    UserAccount lastAccount = AccountManager.getLastAccount();
                    loginParam.setAccount(lastAccount.getAccountName());
                    loginParam.setPassword(lastAccount.getPassword());
                    loginParam.setPwdAlreadyMd5(lastAccount.isPasswordMd5());
                }
                new LoginProcessPopup().showLoginProgressWithSwitch(loginParam);

            } else {// 显示登录界面
                AtyLoginRegister.start( activity);
            }

            // 调用登录时统计
            CpCheckRecorder.getInstance().recordLogin();
        }


    }

    /**
     * Everything runs on the UI thread. Only a valid PayInfo together with a logged-in user opens
     * the H5 pay page. recordPay receives the validity result whether or not a user is logged in.
     */
    @Override
    public void pay(final Activity activity, final SDKParams params) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityTracker.setCurrentActivity(activity);

                PayInfo payInfo = params.get("PAY_INFO", null);
                boolean payInfoValid = Validator.isPayInfoValid(payInfo);
                if (payInfoValid) {
                    // 当前是否已登录
                    if (AccountManager.hasCurrentUser()) {
                        ChannelConfig.setLoginEnabled(false);

                        String url = SdkApi.h5Url + "pay/menu.do?";
                        String key = SdkConfig.getChannelId();
                        // The sign is the MD5 hex of the sorted query string built without a sign
                        // entry, with the channel id appended directly. The URL then carries the
                        // same fields plus the sign, so both maps must come from the same PayInfo
                        // and user for the signed text to match the fields sent.
                        String sign = Md5Encoder.md5Hex(StringUtils.buildQueryString(buildPayParams(payInfo, "")) + key);
                        url += StringUtils.buildQueryString(buildPayParams(payInfo, sign));
                        Logger.debug("H5支付页面Url:" + url);
                        Logger.debug("treeMap2Str:" + StringUtils.buildQueryString(buildPayParams(payInfo, "")));
                        Logger.debug("sign:" + sign);
                        AtyMLH5.start(activity, AtyMLH5.TYPE_PAY, url);
                    } else {
                        ToastUtils.showShort("请先登录");
                    }
                }

                CpCheckRecorder.getInstance().recordPay(payInfoValid);
            }
        });
    }

    /**
     * Uses a TreeMap so keys iterate in sorted order and the signed string can be rebuilt
     * identically. The user id and name are read without a check, so a current user must exist. A
     * null or empty sign leaves the sign key out, which is how the unsigned text for signing is
     * produced.
     */
    private TreeMap<String, String> buildPayParams(PayInfo payInfo, String sign) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appPackage", ActivityTracker.getApplication().getPackageName());
        map.put("appName", DeviceUtils.getAppName());

        map.put("cpOrderId", payInfo.getOrderID());
        map.put("money", String.valueOf(payInfo.getPrice()));
        map.put("userId", AccountManager.getCurrentUser().getUserId());
        map.put("userName", AccountManager.getCurrentUser().getAccountName());
        map.put("zoneId", payInfo.getServerId());
        map.put("zoneName", payInfo.getServerName());
        map.put("notifyUrl", payInfo.getPayNotifyUrl());
        map.put("extension", payInfo.getExtension());
        map.put("productId", payInfo.getProductId());
        map.put("productName", payInfo.getProductName());
        map.put("productDesc", payInfo.getProductDesc());
        map.put("roleName", payInfo.getRoleName());
        map.put("roleId", payInfo.getRoleId());
        map.put("platformId", SdkConfig.getPlatformId());
        map.put("appId", SdkConfig.getAppId());
        map.put("hasVoucherFunction", String.valueOf(VoucherCache.isEnabled()));// 是否可使用优惠券
        map.put("hasShareEvent", String.valueOf(VoucherCache.hasShareEvent()));// 是否有分享活动的代金券
        map.put("deviceId", SdkConfig.getDeviceId());
        map.put("mcId", SdkConfig.getMcId());
        map.put("scId", SdkConfig.getScId());
        if (sign != null && !"".equals(sign) && !TextUtils.isEmpty(sign)) {
            map.put("sign", sign);
        }
        return map;
    }


    /**
     * Checks the reported role data, blocks forbidden zones with a dialog, and sends accepted data
     * on a new thread. Synchronized, so calls are handled one at a time.
     */
    @Override
    public synchronized void submitRoleData(final Activity activity, SDKParams sdkParams) {
        ActivityTracker.setCurrentActivity(activity);
        final UserExtraData data = sdkParams.get("EXTRA_INFO", null);
        Logger.info("提交角色数据: " + data.toString());

        // 当前是否已登录
        if (!AccountManager.hasCurrentUser() || Integer.valueOf(6).equals(data.getDataType())) {
            // Nothing is done without a current user or for data type 6. Comparing through
            // Integer.valueOf gives false rather than failing when the type is unset.
            return;
        }

        // A null type is read as 0 so unboxing cannot throw. Types 1 and 2 enable logout; any
        // other type leaves that setting unchanged. This happens before any validation.
        switch (data.getDataType() == null ? 0 : data.getDataType()) {
            case 1:
            case 2:
                ChannelConfig.setLogoutEnabled(true);
                break;
        }
        // 防御性验证
        if (Validator.isBlank(data.getServerID())) {
            ToastUtils.showLong("submitRoleData: serverId不能为空!");
            return;
        } else if (Validator.isBlank(data.getServerName())) {
            ToastUtils.showLong("submitRoleData: serverName不能为空!");
            return;
        } else {
            try {
                // A zone blocks only when both its id and its name equal the reported server id
                // and name. Any exception in this check is swallowed, and the data then goes on to
                // the checks further down.
                List<ForbiddenZone> items = AccountManager.getCurrentUser().getForbiddenZones();
                boolean shouldEnd = false;
                String dataServerName = data.getServerName();
                String dataServerID = data.getServerID();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        ForbiddenZone zone = items.get(i);
                        String serverId = zone.getZoneId();
                        String serverName = zone.getZoneName();
                        if (dataServerName.equals(serverName) && dataServerID.equals(serverId)) {
                            shouldEnd = true;
                            break;
                        }
                    }
                }
                final boolean shouldEndFinal = shouldEnd;
                // 如果是转游数据,提示无法登录!!!
                if (shouldEndFinal) {
                    // On confirm, a server logout is sent when a user exists, and the app shuts
                    // down whatever the logout result; without a user it shuts down at once.
                    // Cancel only dismisses the dialog.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String content = "【当前区服已申请转游，不可登录，请选择其他区服体验游戏】";
                            CommonTipDialog.CommonTipDialogBuilder builder = new CommonTipDialog.CommonTipDialogBuilder(activity);
                            builder.setContent(content).setHideButtons(true).setConfirmText("确定")
                                    .setCallback(new CommonTipDialog.CommonTipCallback() {
                                        @Override
                                        public void onConfirm( final BaseDialog dialog) {
                                            if (!AccountManager.hasCurrentUser()) {
                                                exitApp();
                                            } else {
                                                LogoutParam logoutParam = new LogoutParam();
                                                logoutParam.setUserId(AccountManager.getCurrentUser().getUserId());
                                                SdkApi.getInstance().logout(logoutParam, new ResultListener() {
                                                    @Override
                                                    public void onResult(String jsonString) {
                                                        exitApp();
                                                    }

                                                    @Override
                                                    public void onResult(ApiResult apiResult) {
                                                        exitApp();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onCancel( BaseDialog dialog) {

                                            dialog.dismiss();

                                        }

                                        // The check result is written, the user cleared and logout
                                        // published before every tracked activity is finished,
                                        // because nothing runs after killProcess.
                                        private void exitApp() {
                                            try {
                                                CpCheckRecorder.getInstance().writeResult();
                                                AccountManager.setCurrentUser((UserAccount) null);
                                                LoginEvents.publishLogoutSuccess();
                                                // 关闭程序
                                                for (Activity activity : ActivityTracker.getActivities()) {
                                                    if (activity != null && !activity.isFinishing()) {
                                                        activity.finish();
                                                    }
                                                }
                                                Process.killProcess( Process.myPid());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).build().show();
                        }
                    });
                    // Returning here means data for a blocked zone is never synced.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 防御性验证
        if (Validator.isBlank(data.getRoleID())) {
            // Role id, data type and role name are checked only after the zone check, so a blank
            // role id does not stop the blocked-zone dialog.
            ToastUtils.showLong("submitRoleData: roleId不能为空!");
            return;
        } else if (data.getDataType() == null) {
            ToastUtils.showLong("submitRoleData: dataType没有设置!");
            return;
        } else if (Validator.isBlank(data.getRoleName())) {
            ToastUtils.showLong("submitRoleData: roleName不能为空!");
            return;
        }

        // 提交用户数据
        new Thread() {
            @Override
            public void run() {
                // Runs off the calling thread. The server name is stored on the current user and
                // the history saved only after the sync call, so a current user must still be set
                // when this thread runs.
                SdkApi.getInstance().syncRoleData(data);
                AccountManager.getCurrentUser().setServerName(data.getServerName());
                AccountManager.saveAccountHistoryAsync();

                // 记录角色数据
                CpCheckRecorder.getInstance().recordSubmitRoleData(data);
            }
        }.start();
    }

    /**
     * Needs a current user; the logout itself is handed to AccountManager with a null argument.
     */
    @Override
    public void logout(final Activity activity, final SDKParams sdkParams) {
        ActivityTracker.setCurrentActivity(activity);

        if (!AccountManager.hasCurrentUser()) {
            ToastUtils.showShort("请先登录");
            return;
        }

        AccountManager.logout(null);
    }

    /**
     * Shows a confirm dialog, and recordExit runs at once, before the user answers. Confirming
     * clears the user when one exists, after a server logout whatever its result, and then
     * publishes logout success. Unlike the blocked-zone path, it neither finishes activities nor
     * kills the process. Cancelling publishes logout cancel.
     */
    @Override
    public void exit(final Activity activity, final SDKParams sdkParams) {
        ActivityTracker.setCurrentActivity(activity);


        new CommonTipDialog.CommonTipDialogBuilder(activity)
                .setContent(ActivityTracker.getApplication().getString(ResourceUtils.getResourceId("R.string.ml_tip_exit_game")))
                .setCallback(new CommonTipDialog.CommonTipCallback() {
                    @Override
                    public void onConfirm( BaseDialog dialog) {
                        if (!AccountManager.hasCurrentUser()) {
                            CpCheckRecorder.getInstance().writeResult();
                            LoginEvents.publishLogoutSuccess();
                        } else {
                            LogoutParam logoutParam = new LogoutParam();
                            logoutParam.setUserId(AccountManager.getCurrentUser().getUserId());
                            SdkApi.getInstance().logout(logoutParam, new ResultListener() {
                                @Override
                                public void onResult(String jsonString) {
                                    exitApp();
                                }

                                @Override
                                public void onResult(ApiResult apiResult) {
                                    exitApp();
                                }

                                private void exitApp() {
                                    CpCheckRecorder.getInstance().writeResult();
                                    AccountManager.setCurrentUser((UserAccount) null);
                                    LoginEvents.publishLogoutSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel( BaseDialog dialog) {
                        LoginEvents.publishLogoutCancel();
                        dialog.dismiss();
                    }
                }).build().show();

        CpCheckRecorder.getInstance().recordExit();


    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        // Hands the system result to the helper that holds this object as its callback, then
        // records that a result arrived.
        permissionHelper.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        CpCheckRecorder.getInstance().recordPermissionResult();
    }

    /**
     * Starts the permission request through the helper; startup continues in onGranted or
     * onDenied.
     */
    @Override
    public void onCreate(Activity activity) {
        ActivityTracker.setCurrentActivity(activity);
        permissionHelper.requestPermissions(activity);

    }

    @Override
    public void onGranted() {
        // Both outcomes run doInit with the params saved by init, so startup does not depend on
        // permissions being granted. The current activity is used because the callback carries
        // none.
        doInit( ActivityTracker.getCurrentActivity(),sdkParams);
    }

    @Override
    public void onDenied() {
        doInit( ActivityTracker.getCurrentActivity(),sdkParams);
    }
}

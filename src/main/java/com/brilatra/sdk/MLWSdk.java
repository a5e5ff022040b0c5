/*
 * Exposes the SDK's public entry points through one eagerly created instance. Each method forwards
 * its arguments unchanged to the SdkManager singleton, so event receivers, initialization, login,
 * payment, role data, logout, exit, the user center and permission handling all go through that
 * one object. This class keeps no state of its own beyond the instance.
 */
package com.brilatra.sdk;

import android.app.Activity;

import com.brilatra.sdk.core.SdkManager;
import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.util.Logger;

public class MLWSdk {
    /**
     * Created when the class loads, so the constructor's build-info log runs once, before the
     * first defaultSdk() call returns.
     */
    private static final MLWSdk instance = new MLWSdk();

    public static MLWSdk defaultSdk() {
        return instance;
    }

    private MLWSdk() {
        Logger.debug("BuildConfig flavor:" + BuildConfig.FLAVOR + " debug:" + BuildConfig.isDebug);
    }

    /**
     * 注册一个SDK事件接收器，用来接收SDK产生的事件
     *
     * @param receiver 事件接收器
     */
    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        SdkManager.getInstance().addReceiver(receiver);
    }

    /**
     * 注销一个SDK事件接收器，和registerSDKEventReceiver()相反，停止接收事件。
     *
     * @param receiver 事件接收器
     */
    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        SdkManager.getInstance().removeReceiver(receiver);
    }

    /**
     * 初始化SDK
     */
    public void initSdk(Activity activity, SDKParams params) {
        SdkManager.getInstance().init(activity, params);
    }

    /**
     * begin login
     */
    public void login(Activity activity, SDKParams params) {
        SdkManager.getInstance().login(activity, params);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, SDKParams params) {
        SdkManager.getInstance().pay(activity, params);
    }

    /**
     * 向SDK提交游戏数据
     */
    public void submitRoleData(Activity activity, SDKParams params) {
        SdkManager.getInstance().submitRoleData(activity, params);
    }

    /**
     * logout self
     */
    public void logout(Activity activity, SDKParams params) {
        SdkManager.getInstance().logout(activity, params);
    }

    /**
     * exit sdk
     */
    public void exit(final Activity activity, SDKParams params) {
        SdkManager.getInstance().exit(activity, params);
    }

    /**
     * 打开SDK个人中心
     */
    public void showUserCenter(Activity activity) {
        SdkManager.getInstance().openUserCenter(activity);
    }

    /**
     * 申请SDK需要的一些权限
     */
    public void requestSDKPermission(Activity activity) {
        // Delegates to SdkManager.onCreate, so calling this runs that method's work rather than a
        // separate permission routine.
        SdkManager.getInstance().onCreate(activity);
    }

    /**
     * 在 Activity 中重写 onRequestPermissionsResult() 方法，
     * 并将 onRequestPermissionsResult() 方法的参数调用本方法传回SDK。
     *
     * @param requestCode  requestPermissions 方法传入的 requestCode 参数
     * @param permissions  requestPermissions 方法传入的 permissions 参数
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The doc above leaves out grantResults; pass the array the Activity callback received,
        // unchanged, along with the other two.
        SdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

}

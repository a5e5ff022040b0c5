/*
 * Declares the operations an SDK implementation receives from the host: the Activity onCreate and
 * permission-result events, then init, login, logout, pay, role-data submission and exit. Each of
 * these last six takes the calling Activity and an SDKParams object, and every method returns
 * void.
 */
package com.brilatra.sdk.core;

import android.app.Activity;

import com.brilatra.sdk.open.SDKParams;

public interface SdkDelegate {

    /**
     * 用于通知SDK Activity.onCreate() 事件了
     */
    public void onCreate(Activity activity);

    /**
     * 接收 Activity.onRequestPermissionsResult方法事件用于申请权限的
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 初始化的方法
     */
    public void init(Activity activity, SDKParams params);

    /**
     * 登录的方法.
     */
    public void login(Activity activity, SDKParams params);


    /**
     * 注销登录,登出/切换账号的方法
     */
    public void logout(Activity activity, SDKParams params);

    /**
     * 支付的方法
     */
    public void pay(Activity activity, SDKParams params);

    /**
     * 提交角色数据的方法
     */
    public void submitRoleData(Activity activity, SDKParams params);

    public void exit(Activity activity, SDKParams params);

}

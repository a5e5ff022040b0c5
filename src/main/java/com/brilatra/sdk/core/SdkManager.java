/*
 * Acts as the single front for game code: every call except onCreate and the permission result
 * first rejects a null activity with a toast, and most then require ChannelConfig to report the
 * SDK as initialized. Each call is then forwarded to one SdkController delegate. Login, pay,
 * logout, exit, the user center, onCreate and permission results are posted to the UI thread,
 * while init and submitRoleData run on the caller's thread. Event receivers are kept in a
 * synchronized list.
 */
package com.brilatra.sdk.core;

import android.app.Activity;

import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * sdk用户接口
 *
 */
public class SdkManager {

    /**
     * Created eagerly, so getInstance needs no locking and always returns this one object.
     */
    private static final SdkManager instance = new SdkManager();
    /**
     * Add and remove are also synchronized on the manager. A null receiver is ignored, and adding
     * the same receiver twice stores it twice.
     */
    private List<SDKEventReceiver> receivers = Collections.synchronizedList(new ArrayList<SDKEventReceiver>()); // 事件监听器
    /**
     * Fixed at construction; all SDK work goes to this one controller.
     */
    private SdkDelegate delegate = new SdkController();


    private SdkManager() {

    }

    /**
     * 获取SdkManager实例
     *
     * @return SdkManager实例
     */
    public static SdkManager getInstance() {
        return instance;
    }


    /**
     * 添加事件监听器
     *
     * @param receiver 事件监听器
     */
    public synchronized void addReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.add(receiver);
        }
    }

    /**
     * 解除事件监听器
     *
     * @param receiver 事件监听器
     */
    public synchronized void removeReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
            // The receiver is detached even when it was not in the list.
            receiver.detach();
        }
    }

    /**
     * Has no initialization check, because this call is what starts initialization; it runs on the
     * caller's thread.
     */
    public void init( final Activity activity, final SDKParams sdkParams) {
        if (!isActivityValid( activity)) {
            return;
        }
        delegate.init(activity, sdkParams);
    }

    /**
     * 登录接口
     *
     * @param sdkParams 参数集合
     */
    public void login( final Activity activity, final SDKParams sdkParams) {
        // Returns without any message when the SDK is not initialized.
        if (!isActivityValid( activity) || !isSdkInitialized()) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.login(activity, new SDKParams(sdkParams));
            }
        });
    }

    /**
     * 支付接口
     *
     * @param activity  Activity对象
     * @param sdkParams 参数集合
     */
    public void pay(final Activity activity, final SDKParams sdkParams) {
        if (!isActivityValid(activity) || !isSdkInitialized()) {
            return;
        }
        // Empty params throw, but only after the activity and initialization checks have passed.
        if (sdkParams == null || sdkParams.isEmpty()) {
            throw new IllegalArgumentException("sdkParams不能为空");
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.pay(activity, new SDKParams(sdkParams));
            }
        });
    }

    /**
     * 上报角色数据
     *
     * @param activity  Activity对象
     * @param sdkParams 参数集合
     */
    public void submitRoleData(final Activity activity, final SDKParams sdkParams) {
        if (!isActivityValid(activity) || !isSdkInitialized()) {
            return;
        }
        if (sdkParams == null || sdkParams.isEmpty()) {
            throw new IllegalArgumentException("sdkParams不能为空");
        }

        // Runs on the caller's thread; the controller starts its own thread for the network sync.
        delegate.submitRoleData(activity, new SDKParams(sdkParams));
    }

    /**
     * 登出接口
     *
     * @param activity  Activity对象
     * @param sdkParams 参数集合
     */
    public void logout(final Activity activity, final SDKParams sdkParams) {
        if (!isActivityValid(activity) || !isSdkInitialized()) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.logout(activity, new SDKParams(sdkParams));
            }
        });
        // Recorded right after posting, before the delegate's logout runs and whether or not it
        // finds a user.
        CpCheckRecorder.getInstance().recordLogout();
    }

    /**
     * 退出接口
     *
     * @param activity  Activity对象
     * @param sdkParams 参数集合
     */
    public void exit(final Activity activity, final SDKParams sdkParams) {
        // Needs no initialization, so exit works before init completes.
        if (!isActivityValid(activity)) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.exit(activity, new SDKParams(sdkParams));
            }
        });
    }

    public void openUserCenter(final Activity activity) {
        if (!isActivityValid(activity)) {
            return;
        }
        // Unlike the other calls, this one tells the user when the SDK is not ready. The user
        // center opens only when there is a current user.
        if (!isSdkInitialized()) {
            ToastUtils.showShort("SDK未初始化完成!");
            return;
        }
        if (!AccountManager.hasCurrentUser()) {
            ToastUtils.showShort("请先登录");
        } else {
            ActivityTracker.setCurrentActivity(activity);
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AtyUserCenter.start(activity);
                    CpCheckRecorder.getInstance().recordShowUserCenter();
                }
            });
        }
    }





    /**
     * Has no activity check; the permission request is posted to the UI thread.
     */
    public void onCreate(final Activity activity){

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.onCreate(activity);
            }
        });
    }

    /**
     * 转发权限请求结果
     */
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String permissions[], final int[] grantResults){
        // Posted to the UI thread so the permission callbacks, and the doInit they start, run
        // there.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * 检验Activity参数是否合法
     *
     * @param activity Activity对象
     * @return true 合法，false 不合法
     */
    private boolean isActivityValid(Activity activity) {
        boolean isActivityValid = true;
        if (activity == null) {
            ToastUtils.showLong("Sdk: Activity参数不能为null");
            isActivityValid = false;
        }

        return isActivityValid;
    }

    /**
     * 检验SDK是否初始化完成
     *
     * @return true 完成，false 未完成
     */
    private boolean isSdkInitialized() {
        return ChannelConfig.isInitialized();
    }
}

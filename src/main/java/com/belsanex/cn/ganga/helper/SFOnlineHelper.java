/*
 * Static facade the game calls. Each call resolves one IAdapterFactory, created once by reflection
 * from a string resource, and forwards to that factory's activity stub, user manager, charger,
 * exiter or extend object. onCreate is the only call that also builds the InitListenerFactory and
 * runs applicationInit. Payment calls first pack their arguments into a base PayInfo for the
 * charger.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * 游戏调用聚合 SDK 的入口，每个调用都交给渠道适配器（类名见字符串资源 zy_class_name）
 */
public final class SFOnlineHelper {
    /**
     * Cached after the first adapter call. Later calls reuse it whichever Context they pass.
     */
    private static IAdapterFactory factory;

    private static Object newInstance(String className) {
        try {
            // Class.newInstance needs a public no-argument constructor. Any reflection failure is
            // rethrown unchecked with the class name, so a bad class name fails the first SDK
            // call.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create " + className, e);
        }
    }

    private static IAdapterFactory adapter(Context context) {
        if (factory == null) {
            // getIdentifier returns 0 when the resource is absent, and getString then throws
            // Resources.NotFoundException.
            int id = context.getResources().getIdentifier("zy_class_name", "string", context.getPackageName());
            factory = (IAdapterFactory) newInstance(context.getString(id));
        }
        return factory;
    }

    /**
     * Always returns true; the activity is not consulted.
     */
    public static boolean isMusicEnabled(Activity activity) {
        return true;
    }

    public static void onCreate(Activity activity, SFOnlineInitListener initListener) {
        IAdapterFactory f = adapter(activity);
        String name = f.getClass().getName();
        // The class is found by convention: the factory's package plus InitListenerFactory. For
        // example, a factory a.b.Factory leads to a.b.InitListenerFactory.
        IInitListener init = (IInitListener) newInstance(name.substring(0, name.lastIndexOf('.')) + ".InitListenerFactory");
        // Order: the listener is registered first, then applicationInit, then onCreate. onDestroy
        // reverses the lifecycle pair.
        init.setInitListener(activity, initListener);
        f.activityStub().applicationInit(activity);
        f.activityStub().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        adapter(activity).activityStub().onResume(activity);
    }

    public static void onPause(Activity activity) {
        adapter(activity).activityStub().onPause(activity);
    }

    public static void onStop(Activity activity) {
        adapter(activity).activityStub().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        adapter(activity).activityStub().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        // Activity teardown runs before applicationDestroy, the reverse of the order in onCreate.
        adapter(activity).activityStub().onDestroy(activity);
        adapter(activity).activityStub().applicationDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        adapter(activity).activityStub().onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        adapter(activity).activityStub().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        adapter(activity).userManager().setUserListener(activity, listener);
    }

    public static void login(Activity activity, Object customParams) {
        adapter(activity).userManager().login(activity, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        adapter(activity).userManager().logout(activity, customParams);
    }

    /**
     * Copies the call arguments into a new PayInfo. isCharge is left false for both pay and
     * charge.
     */
    private static PayInfo payInfo(String itemName, int unitPrice, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
        PayInfo info = new PayInfo();
        info.itemName = itemName;
        info.unitPrice = unitPrice;
        info.defaultCount = count;
        info.callBackInfo = callBackInfo;
        info.callBackUrl = callBackUrl;
        info.payCallback = listener;
        return info;
    }

    /**
     * 定额支付
     *
     * @param unitPrice 单价（分）
     */
    public static void pay(Context context, int unitPrice, String unitName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
        // Fixed-amount path into charger().pay. unitName becomes PayInfo.itemName.
        adapter(context).charger().pay(context, payInfo(unitName, unitPrice, count, callBackInfo, callBackUrl, listener));
    }

    /**
     * 非定额支付
     *
     * @param unitPrice 单价（分）
     */
    public static void charge(Context context, String itemName, int unitPrice, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
        // Builds the same PayInfo as pay but routes it to charger().charge. Here itemName comes
        // before unitPrice, while pay takes unitPrice first.
        adapter(context).charger().charge(context, payInfo(itemName, unitPrice, count, callBackInfo, callBackUrl, listener));
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        adapter(activity).exiter().exit(activity, listener);
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        adapter(context).extend().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, Object value) {
        adapter(context).extend().setData(context, key, value);
    }
}

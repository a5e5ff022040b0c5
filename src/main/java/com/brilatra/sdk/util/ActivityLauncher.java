/*
 * Starts an Activity by class from any Context, optionally with extras, extra intent flags and
 * finishing the calling Activity. The two short overloads delegate to the full one with no bundle,
 * no flags and finishCurrent false.
 */
package com.brilatra.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    // 跳转到指定Activity
    public static void startActivity(Context context, Class<?> clz) {
        startActivity(context, clz, null, false, null);
    }

    // 跳转到指定Activity
    public static void startActivity(Context context, Class<?> clz, Bundle bundle) {
        startActivity(context, clz, bundle, false, null);
    }

    // 跳转到指定Activity
    public static void startActivity(Context context, Class<?> clz, Bundle bundle, boolean finishCurrent, Integer[] flags) {
        Intent intent = new Intent(context, clz); // intent的声明方式

        if (null != bundle) { // 传递bundle数据
            intent.putExtras(bundle);
        }

        if (null != flags) {
            // Null entries in flags are skipped, so an array with gaps is accepted; each remaining
            // flag is OR-ed into the intent.
            for (Integer flag : flags) {
                if (null != flag) {
                    intent.addFlags(flag);
                }
            }
        }

        // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an Activity from it; it is added on top of any caller flags.
        if (context instanceof Application) { // 使用Application上下文
            Logger.d("添加 FLAG_ACTIVITY_NEW_TASK 标签");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent); // 启动Activity组件

        // Ignored for non-Activity contexts, and finish runs only if startActivity returned
        // without throwing.
        if (finishCurrent) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish(); // 结束当前Activity
            }
        }
    }

}

/*
 * Keeps process-wide static references to the Application, the activity handed in by the host, the
 * last resumed activity and a set of known activities. initContext registers a lifecycle listener
 * once, and setCurrentActivity triggers it lazily if needed. The listener shows the floating view
 * when the current activity resumes with a logged-in user, hides it when that activity stops, and
 * rewrites the integration-check report on every stop.
 */
package com.brilatra.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brilatra.sdk.ui.flow.FlowViewManager;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {

    /**
     * Filled by initContext, or by the listener on create or resume if it is still null.
     */
    public static Application application = null;

    private static Activity currentActivity = null;
    /**
     * Assigned only in onActivityResumed, so it keeps the last resumed activity even after that
     * activity pauses.
     */
    private static Activity topActivity = null;
    /**
     * Holds only activities passed to setCurrentActivity; the listener removes them on destroy but
     * never adds any.
     */
    private static Set<Activity> activities = new HashSet<>();


    /* ===================初始化必须调用使用的方法================================== */


    /**
     * 初始化方法，这个方法必须在使用这个类的其他方法之前要进行调用
     *
     * @param context Activity,或者Application
     */
    public static synchronized void initContext(Context context) {
        Logger.error("====================initContext===============");
        // The null check plus synchronized keeps the lifecycle listener from being registered
        // twice when several callers initialise at once.
        if (application == null) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new LifecycleListener());
        }

    }


    /**
     * A null argument is ignored entirely; the first non-null call also starts lifecycle tracking
     * through initContext.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        if (currentActivity != null) {
            activities.add(currentActivity);
            ActivityTracker.currentActivity = currentActivity;
            if (application == null) {
                initContext(currentActivity);
            }
        }
    }


    /**
     * Falls back from the stored Application to the current activity and then to the top activity.
     */
    public static Application getApplication() {
        if (null != application) {
            return application;
        } else if (null != currentActivity) {
            return currentActivity.getApplication();
        } else if (null != topActivity) {
            return topActivity.getApplication();
        }
        // All three sources are null here, so this returns null.
        return application;
    }


    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Set<Activity> getActivities() {
        // Returns the live set itself, so changes made by callers affect the tracked activities.
        return activities;
    }

    public static Activity getTopActivity() {
        DebugLog.debug("topActivity:" + topActivity);
        return topActivity;
    }


    private static class LifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (application == null){
                application = activity.getApplication();
            }

            DebugLog.log("=========onCreate()====== " + activity.getClass().getName());

        }


        @Override
        public void onActivityStarted(Activity activity) {

        }


        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
            if (application == null) {
                application = activity.getApplication();
            }

            DebugLog.log(" =============onActivityResumed()=============" + activity.getClass().getSimpleName());
            // The floating view is shown only for the activity registered through
            // setCurrentActivity, and only while a user is logged in.
            if (AccountManager.hasCurrentUser()) {
                if (activity == currentActivity) {
                    FlowViewManager.getInstance().showFlowView(currentActivity);
                }
            }
        }


        @Override
        public void onActivityPaused(Activity activity) {
            DebugLog.verbose("=========onPause:" + activity.getClass().getSimpleName() + "============");
        }


        @Override
        public void onActivityStopped(Activity activity) {
            // Mirrors the show in onActivityResumed, so the floating view is hidden whenever the
            // current activity leaves the screen.
            if (activity == currentActivity) {
                FlowViewManager.getInstance().hideFlowView(currentActivity);
            }

            // Runs on every activity stop; it does nothing unless the recorder was enabled in
            // recordInit.
            CpCheckRecorder.getInstance().writeResult();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            DebugLog.verbose("=============onActivityDestroyed: " + activity);
            activities.remove(activity);
        }
    }

}

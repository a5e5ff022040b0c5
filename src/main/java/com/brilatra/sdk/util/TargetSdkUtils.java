/*
 * Reads the host app's targetSdkVersion from the tracked Application, returning null if the lookup
 * throws.
 */
package com.brilatra.sdk.util;

import com.brilatra.sdk.core.ActivityTracker;

public class TargetSdkUtils {

    // 获取应用targetSdkVersion的值
    public static Integer getTargetSdkVersion() {
        Integer version = null;

        try {
            version = ActivityTracker.getApplication().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
}

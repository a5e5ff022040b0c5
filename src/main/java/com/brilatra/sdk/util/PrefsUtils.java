/*
 * Thin wrappers over SharedPreferences taken from the application held by ActivityTracker, so that
 * application must be set before any call. Writes use apply(), which updates memory at once and
 * saves to disk asynchronously.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brilatra.sdk.core.ActivityTracker;

public class PrefsUtils {
    /**
     * Public and mutable: changing it redirects every default-file read and write, and setting it
     * null or empty switches to the app-wide default preferences file.
     */
    public static String prefsName = "com.brilatra.sdk";

    public static SharedPreferences getDefaultPrefs() {
        if (!TextUtils.isEmpty(prefsName)) {
            return ActivityTracker.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        } else {
            return PreferenceManager.getDefaultSharedPreferences(ActivityTracker.getApplication());
        }
    }

    public static SharedPreferences getPrefs(String prefsName) {
        return ActivityTracker.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defVal) {
        return getDefaultPrefs().getString(key, defVal);
    }

    public static void putString(String key, String val) {
        getDefaultPrefs().edit().putString(key, val).apply();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getDefaultPrefs().getBoolean(key, defVal);
    }

    /**
     * The From and To variants work on a named file instead of the default one, opened in private
     * mode.
     */
    public static boolean getBooleanFrom(String prefsName, String key, boolean defVal) {
        return getPrefs(prefsName).getBoolean(key, defVal);
    }

    public static void putBoolean(String key, boolean val) {
        getDefaultPrefs().edit().putBoolean(key, val).apply();
    }

    public static void putBooleanTo(String prefsName, String key, boolean val) {
        getPrefs(prefsName).edit().putBoolean(key, val).apply();
    }
}

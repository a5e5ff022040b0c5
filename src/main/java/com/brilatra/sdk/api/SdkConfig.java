/*
 * Holds process-wide static settings: the app, channel and sub ids set by callers, a device id,
 * and the SDK version. fillCommonParams copies these into any request map.
 */
package com.brilatra.sdk.api;

import com.brilatra.sdk.util.DeviceUtils;

import java.util.Map;

public class SdkConfig {
    private static String appId;
    private static String channelId;
    /**
     * Read once, when the class initializes, through DeviceUtils.getDeviceId; it has no setter.
     */
    private static String deviceId = DeviceUtils.getDeviceId();
    private static String mcId;
    private static String scId;
    private static String sdkVersion = "1.2.2";

    public static String getMcId() {
        return mcId;
    }

    public static void setMcId(String str) {
        mcId = str;
    }

    public static String getScId() {
        return scId;
    }

    public static void setScId(String str) {
        scId = str;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setAppId(String str) {
        appId = str;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setChannelId(String str) {
        channelId = str;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getPlatformId() {
        return "DemoSdk";
    }

    /**
     * Overwrites these keys in the given map, putting null for any id not yet set. channelId is
     * not included, and platformId repeats the literal that getPlatformId returns.
     */
    public static void fillCommonParams(Map<String, String> map) {
        map.put("appId", appId);
        map.put("mcId", mcId);
        map.put("scId", scId);
        map.put("deviceId", deviceId);
        map.put("platformId", "DemoSdk");
        map.put("deviceType", "1");
        map.put("regSource", "1");
        map.put("version", sdkVersion);
    }
}

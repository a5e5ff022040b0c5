/*
 * Keeps process-wide channel settings in static fields: switches for login, payment, role
 * submission and logout, screen orientation, an initialized flag and the channel's brand record.
 * getChannelConfig returns the brand record set through setChannelConfig. Without one, it returns
 * a lazily built fallback whose contents depend on the build flavor when the default-channel flag
 * is on. resetSdk marks the SDK initialized and announces it.
 */
package com.brilatra.sdk.core;

import com.brilatra.sdk.BuildConfig;
import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.config.AccountHistoryStore;

public class ChannelConfig {
    private static AppInfo.GameBrand channelConfig;
    private static AppInfo.GameBrand defaultConfig;
    private static boolean initialized = false;
    private static boolean loginEnabled = true;
    private static boolean landscape = true;
    private static boolean payEnabled = false;
    private static boolean submitEnabled = false;
    private static boolean logoutEnabled = false;
    private static boolean defaultChannel = false;

    /**
     * True only while the flag is set and no brand record has been supplied; once setChannelConfig
     * receives a non-null record, this returns false.
     */
    public static boolean isDefaultChannel() {
        return defaultChannel && channelConfig == null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        ChannelConfig.initialized = initialized;
    }

    public static boolean isLoginEnabled() {
        return loginEnabled;
    }

    public static void setLoginEnabled(boolean loginEnabled) {
        ChannelConfig.loginEnabled = loginEnabled;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    public static void setLandscape(boolean landscape) {
        ChannelConfig.landscape = landscape;
    }

    public static boolean isPayEnabled() {
        return payEnabled;
    }

    public static void setPayEnabled(boolean payEnabled) {
        ChannelConfig.payEnabled = payEnabled;
    }

    public static boolean isLogoutEnabled() {
        return logoutEnabled;
    }

    public static void setLogoutEnabled(boolean logoutEnabled) {
        ChannelConfig.logoutEnabled = logoutEnabled;
    }

    public static boolean isSubmitEnabled() {
        return submitEnabled;
    }

    public static void setSubmitEnabled(boolean submitEnabled) {
        ChannelConfig.submitEnabled = submitEnabled;
    }

    public static void setDefaultChannel(boolean defaultChannel) {
        ChannelConfig.defaultChannel = defaultChannel;
    }

    /**
     * The flag is set before the event is published, so a listener that checks isInitialized()
     * during the event sees true. Device info is then marked as collected, only the first time.
     */
    public static void resetSdk() {
        setInitialized(true);
        // 通知SDK初始化完成
        LoginEvents.publishInitSuccess();
        if (!AccountHistoryStore.getInstance().isDeviceInfoCollected()) {
            AccountHistoryStore.getInstance().markDeviceInfoCollected();
        }
    }

    /**
     * Synchronized so that concurrent callers build at most one fallback. The fallback is created
     * once and cached. isDefaultChannel() at that first call decides whether it gets flavor
     * branding, so a later setDefaultChannel does not change it. A non-null channelConfig always
     * takes precedence over the fallback.
     */
    public synchronized static AppInfo.GameBrand getChannelConfig() {
        if (channelConfig == null) {
            if (defaultConfig == null) {
                defaultConfig = new AppInfo.GameBrand();
                if (isDefaultChannel()) {
                    // Flavor names are compared case-insensitively; a flavor that matches neither
                    // string leaves the fallback as freshly constructed.
                    if ("mlw".equalsIgnoreCase(BuildConfig.FLAVOR)) {
                        defaultConfig.setAppName("示例平台");
                        defaultConfig.setLabel("示例平台");
                        defaultConfig.setServiceQq("800000000");
                    } else if ("wuyou".equalsIgnoreCase(BuildConfig.FLAVOR)) {
                        defaultConfig.setAppName("样例平台");
                        defaultConfig.setLabel("样例平台");
                        defaultConfig.setServiceQq("1000000");
                        defaultConfig.setServiceQqGroup("100000000");
                        defaultConfig.setServiceQqGroupUri("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_GROUP_KEY");
                    }
                }
            }
            return defaultConfig;
        }
        return channelConfig;
    }

    public static void setChannelConfig(AppInfo.GameBrand config) {
        channelConfig = config;
    }
}

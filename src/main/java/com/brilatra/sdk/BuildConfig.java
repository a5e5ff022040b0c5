package com.brilatra.sdk;

/**
 * 构建配置 (原由 Gradle 生成)
 */
public final class BuildConfig {
    public static final String FLAVOR = "mlw";
    public static final boolean isDebug = false;
}

/*
 * Returns a constant resource path prefix that ends in a slash, so a file name can be appended
 * directly.
 */
package com.belsanex.cn.ganga.base;

public final class IR {

    /**
     * 框架及适配器配置文件所在的 classpath 目录
     */
    public static String Base() {
        return "/com/belsanex/cn/ganga/res/";
    }
}

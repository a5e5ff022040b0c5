/*
 * NO_TAG and DEFAULT_TAG are two distinct objects, each equal only to itself. decodeString
 * delegates to IUtils.
 */
package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.base.IUtils;

public final class Utils {
    public static final Object NO_TAG = new Object();
    private static final Object DEFAULT_TAG = new Object();

    public static String decodeString(byte[] b) {
        return IUtils.bytesToString(b);
    }

    public static Object defaultTag() {
        return DEFAULT_TAG;
    }
}

package com.brilatra.sdk.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return null == str || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence chars) {
        return null == chars || chars.length() == 0;
    }
}

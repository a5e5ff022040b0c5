/*
 * String helpers for blank checks and for joining a map into a query string.
 */
package com.brilatra.sdk.util;

import android.text.TextUtils;

import java.util.Map;

public class StringUtils {

    /**
     * Whitespace-only strings count as empty here, unlike the CharSequence overload, which checks
     * only length.
     */
    public static boolean isEmpty(String str) {
        return null == str || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence chars) {
        return null == chars || chars.length() == 0;
    }

    // 按 map 的顺序拼接成 k1=v1&k2=v2, 跳过空值, 不做 URL 编码
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}

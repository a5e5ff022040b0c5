package com.brilatra.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    public static String formatNow() {
        return formatDate(dateTimeFormat);
    }

    // 按格式输出当前时间
    public static String formatDate(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        // A new formatter is created on every call because SimpleDateFormat instances are not
        // thread-safe. The device's default locale applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

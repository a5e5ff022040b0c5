/*
 * Validates resident ID numbers: a 15-digit number needs only a real, non-future birth date, while
 * an 18-character number also needs a check character matching a weighted sum of its first 17
 * digits.
 */
package com.brilatra.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验
 */
public final class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            // 15位旧号码: 6位地区码 + yyMMdd出生日期 + 3位顺序码
            return isValidBirthday("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!isValidBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Multiplies each of the first 17 digits by the weight at the same position; the last
            // character is not included.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES, so remainder 0 expects '1' and remainder 2 expects 'X'; a
        // lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    // yyyyMMdd 是有效日期且不晚于今天
    private static boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            return !birthday.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

/*
 * Input checks for account, payment and profile forms. isValidPhone, isValidIdCard,
 * isValidPassword and isPayInfoValid show a short toast for the first problem found, while the
 * other checks only return a result.
 */
package com.brilatra.sdk.util;

import android.text.TextUtils;

import com.brilatra.sdk.open.PayInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    public static boolean isBlank(String str) {
        return null == str || str.trim().length() == 0;
    }

    // 是否为32位MD5串
    public static boolean isMd5(String str) {
        // Accepts exactly 32 characters drawn from digits and uppercase A-Z; lowercase input
        // fails.
        return null != str && str.matches("^[0-9A-Z]{32}$");
    }

    /**
     * 正则：字母、数字、特殊符号等可见ASCII字符,6-20个
     */
    public static boolean isPasswordFormat(String password) {
        // The range 0x21-0x7e excludes space and control characters. Example: "abc 123" fails and
        // "abc!123" passes.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");//33~126
    }

    // （手机号）检查输入有效性：11位数字
    public static boolean isValidPhone(String phone) {
        boolean isValid = true;

        if (phone == null) {
            isValid = false;
        } else if (!phone.matches("^1[0-9]{10}$")) {
            isValid = false;
            ToastUtils.showShort("手机号格式不对!");
        }
        return isValid;
    }
    //单纯验证手机号
    public static boolean isPhoneNumber(String phone) {
        if (phone != null && phone.matches("^1[0-9]{10}$")) {
            return true;
        }
        return false;
    }

    // 身份证号输入有效性
    public static boolean isValidIdCard(String idCard) {
        boolean isValid = true;

        if (TextUtils.isEmpty(idCard)) {
            isValid = false;
            ToastUtils.showShort("身份证号码不能为空!");
        } else if (!IdCardUtils.isValid(idCard)) {
            isValid = false;
            ToastUtils.showShort("身份证号码格式错误!");
        }

        return isValid;
    }

    // 输入密码格式检查
    public static boolean isValidPassword(String password) {
        boolean isValid = Validator.isPasswordFormat(password);
        if (!isValid) {
            ToastUtils.showShort("密码6-20位,区分大小写(不含空格)");
        }
        return isValid;
    }

    public static boolean isPayInfoValid(PayInfo pi) {
        boolean isValid = true;

        // Checks run in this order and stop at the first failure, so at most one toast appears; a
        // null PayInfo throws.
        if (isBlank(pi.getOrderID())) {
            isValid = false;
            ToastUtils.showShort("订单Id不能为空!");
        } else if (pi.getPrice() <= 0) {
            isValid = false;
            ToastUtils.showShort("订单金额必须大于0(单位分)");
        } else if (isBlank(pi.getProductId()) || isBlank(pi.getProductName())) {
            isValid = false;
            ToastUtils.showShort("商品Id和商品名称不能为空!");
        } else if (isBlank(pi.getServerId())
                || isBlank(pi.getServerName())) {
            isValid = false;
            ToastUtils.showShort("区服Id和区服名不能为空!");
        }

        return isValid;
    }

    // 用于判断是否输入过长或者为空的方法
    public static boolean isValidNickname(String nickname) {
        boolean isValid = true;

        // Length counts UTF-16 units; 12 passes and 13 fails, and null or empty fails.
        if (TextUtils.isEmpty(nickname) || nickname.length() > 12) {
            isValid = false;
        }

        return isValid;
    }

    // 判断是否包含表情
    public static boolean containsEmoji(String source) {
        // Compiled on every call. The first two ranges match surrogate pairs under two high
        // surrogates, and the third a BMP symbol block; a null source throws.
        Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
        Matcher m = p.matcher(source);
        return m.find();
    }

}

/*
 * MD5 hashing to hex strings in uppercase or lowercase. The String entry points convert their
 * input with the default charset and delegate to the byte-array digests. Those digests share toHex
 * and differ only in the final casing.
 */
package com.brilatra.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 返回大写md5
     */
    public static String digestUpper(byte[] in) {
        // Null or empty input returns null instead of a hash; if MD5 is unavailable, the exception
        // is printed and "" is returned.
        if (null == in || in.length == 0) {
            return null;
        }
        String retStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(in);
            byte[] digest = md5.digest();
            retStr = toHex(digest);
            retStr = retStr.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 返回小写md5
     */
    public static String digestLower(byte[] in) {
        if (null == in || in.length == 0) {
            return null;
        }
        String retStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(in);
            byte[] digest = md5.digest();
            retStr = toHex(digest);
            retStr = retStr.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return retStr;
    }

    public static String md5Lower(String data) {
        // Null or empty strings come back unchanged, so md5Lower(null) is null and md5Lower("") is
        // "", without reaching digestLower.
        if (null != data && data.length() != 0) {
            byte[] byteData = data.getBytes();
            String lowerData = digestLower(byteData);
            return lowerData;
        } else {
            return data;
        }
    }

    public static String md5Upper(String data) {
        if (null != data && data.length() != 0) {
            byte[] byteData = data.getBytes();
            String upperData = digestUpper(byteData);
            return upperData;
        } else {
            return data;
        }
    }

    private static String toHex(byte[] digest) {
        // Each byte becomes two digits, from its high and then its low nibble; forDigit yields
        // lowercase letters, so 0xAB gives 'a' then 'b', and a 16-byte digest gives 32 characters.
        StringBuffer sb = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            sb.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
            sb.append(Character.forDigit(digest[i] & 0x0F, 16));
        }
        return sb.toString();
    }

}

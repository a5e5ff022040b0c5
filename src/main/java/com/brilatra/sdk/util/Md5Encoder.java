/*
 * Computes a lowercase hex MD5 of a string's default-charset bytes. It reuses one static
 * MessageDigest and one StringBuilder, so md5Hex is synchronized to keep concurrent callers from
 * mixing that shared state.
 */
package com.brilatra.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encoder {
    private static MessageDigest digest;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }
    private static StringBuilder buffer = new StringBuilder();

    public static synchronized String md5Hex(String str) {
        digest.reset();
        digest.update(str.getBytes());
        byte[] code = digest.digest();

        buffer.setLength(0);
        int idx;
        for (byte b : code) {
            // Masking maps the signed byte to 0–255, so -1 becomes 255 and prints "ff"; values
            // below 16 get a leading '0', so 10 prints "0a" and every byte gives two digits.
            idx = (0x00ff) & b;
            if (idx < 16) {
                buffer.append('0');
            }
            buffer.append(Integer.toHexString(idx));
        }

        return buffer.toString();
    }
}

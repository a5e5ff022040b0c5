/*
 * Thin text helper over IBH; Utils.decodeString delegates here.
 */
package com.belsanex.cn.ganga.base;

import java.nio.charset.Charset;

public final class IUtils {

    /**
     * 还原混淆过的字符串常量（异或 7 后按 UTF-8 解码）
     */
    public static String bytesToString(byte[] b) {
        return new String(IBH.decodeXorVB1(b, 7), Charset.forName("UTF-8"));
    }
}

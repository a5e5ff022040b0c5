package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.base.IPR;

/**
 * 读 ByteWriter 写出的数据；读过结尾时不抛异常，只置 failed
 */
public class ByteReader extends IPR {
    /**
     * Once set it stays true; nothing here clears it.
     */
    public boolean failed;

    public ByteReader(byte[] data) {
        super(data);
    }

    /**
     * @param maxLen 最大长度，-1 不限
     */
    public String readString(int maxLen, int lenBytes) {
        // Null comes back both on a read error and when the string is longer than maxLen; both set
        // failed.
        try {
            String s = readUTF8AsStringWithLength(lenBytes);
            if (maxLen < 0 || s.length() <= maxLen) {
                return s;
            }
        } catch (RuntimeException e) {
        }
        failed = true;
        return null;
    }

    public long readLong() {
        try {
            return readNumber(8);
        } catch (RuntimeException e) {
            failed = true;
            return 0;
        }
    }

    public int readFlag() {
        try {
            return readU8();
        } catch (RuntimeException e) {
            failed = true;
            return 0;
        }
    }
}

/*
 * Reads big-endian numbers and length-prefixed UTF-8 strings from one byte array, matching the
 * layout IPW writes. A single ByteBuffer position advances with each read.
 */
package com.belsanex.cn.ganga.base;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 协议数据读取，高位在前（与 IPW 相同的字节序）
 */
public class IPR {
    protected final ByteBuffer buffer;

    public IPR(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    protected long readNumber(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            // Builds an unsigned big-endian value one byte at a time. For example, bytes 0x01 0x02
            // give 258.
            v = (v << 8) | (buffer.get() & 0xff);
        }
        return v;
    }

    public int readI32() {
        // ByteBuffer is big-endian by default, which matches IPW.writeNumber.
        return buffer.getInt();
    }

    public short readI16() {
        return buffer.getShort();
    }

    public int readU8() {
        return buffer.get() & 0xff;
    }

    /**
     * 先读 lenBytes 个字节的长度，再按 UTF-8 读出该长度的字符串
     */
    public String readUTF8AsStringWithLength(int lenBytes) {
        // With lenBytes 2 the length ranges from 0 to 65535. A prefix larger than the remaining
        // bytes throws BufferUnderflowException.
        byte[] b = new byte[(int) readNumber(lenBytes)];
        buffer.get(b);
        return new String(b, Charset.forName("UTF-8"));
    }
}

/*
 * Accumulates protocol fields in memory, writing each number most significant byte first so that
 * IPR reads them back in the same order.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 协议数据写入，高位在前（与 IPR 相同的字节序）
 */
public class IPW extends ByteArrayOutputStream {

    protected void writeNumber(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            // write(int) keeps only the low 8 bits, so each step emits one byte. For example, 258
            // written in 2 bytes gives 0x01 then 0x02.
            write((int) (v >>> (i * 8)));
        }
    }

    public void writeU8(int v) {
        writeNumber(v, 1);
    }

    public void writeI32(int v) {
        writeNumber(v, 4);
    }

    /**
     * 先写 lenBytes 个字节的 UTF-8 长度，再写字符串内容
     */
    public void writeUTF8WithLength(String s, int lenBytes) {
        byte[] b = s.getBytes(Charset.forName("UTF-8"));
        // The prefix counts UTF-8 bytes, not characters. With lenBytes 2, only the low 16 bits of
        // a longer length are kept.
        writeNumber(b.length, lenBytes);
        write(b, 0, b.length);
    }
}

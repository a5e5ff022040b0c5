package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.base.IPW;

/**
 * 与 IPW 同一格式的写入缓冲，ByteReader 按同样格式读回
 */
public class ByteWriter extends IPW {

    /**
     * lenBytes must equal the value given to ByteReader.readString when reading back.
     */
    public void writeString(String s, int lenBytes) {
        writeUTF8WithLength(s, lenBytes);
    }

    public void writeLong(long v) {
        writeNumber(v, 8);
    }

    public void writeFlag(int flag) {
        writeU8(flag);
    }

    public byte[] getBytes() {
        return toByteArray();
    }
}

package com.belsanex.cn.ganga.protocol;

/**
 * 期待的一条应答：id 及解码后得到的内容
 */
public class Request {
    public final int id;
    /**
     * Filled in by ResponseDecoder; null until a frame with this id is decoded.
     */
    byte[] value;

    public Request(int id) {
        this.id = id;
    }

    public byte[] getValue() {
        return value;
    }
}

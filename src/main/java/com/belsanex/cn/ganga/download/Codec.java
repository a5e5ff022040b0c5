/*
 * Wraps a payload in an 8-byte header and masks the whole frame, header included, through IBH. For
 * example, a 10-byte payload yields 18 bytes.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPW;

/**
 * 编一帧：[i32 id][i32 长度][内容]，再逐字节异或 7（protocol.ResponseDecoder 解同一格式）
 */
public class Codec {

    public byte[] encode(int id, byte[] payload) {
        IPW frame = new IPW();
        frame.writeI32(id);
        frame.writeI32(payload.length);
        frame.write(payload, 0, payload.length);
        return IBH.decodeXorVB1(frame.toByteArray(), 7);
    }
}

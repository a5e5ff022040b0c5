package com.belsanex.cn.ganga.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 解一帧（已去掉异或）：若干条 [i32 id][i32 长度][内容]，高位在前（download.Codec 写出的格式）。
 * 只收下注册过的 id。
 */
public class ResponseDecoder {
    private final Map<Integer, Request> requests = new HashMap<Integer, Request>();

    /**
     * Registering an id again replaces the earlier Request.
     */
    public void register(int id, Request request) {
        requests.put(id, request);
    }

    /**
     * @return 帧不完整时返回 null
     */
    public Message decode(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame);
        Message msg = new Message();
        try {
            // An empty frame gives an empty Message, not null.
            while (in.hasRemaining()) {
                int id = in.getInt();
                byte[] value = new byte[in.getInt()];
                // A length running past the end throws BufferUnderflowException, so a truncated
                // frame returns null even after earlier entries were read.
                in.get(value);
                Request request = requests.get(id);
                if (request != null) {
                    // The registered Request is reused, so a later frame or a repeated id
                    // overwrites value.
                    request.value = value;
                    ResponseData data = new ResponseData();
                    data.result = request;
                    msg.put(id, data);
                }
            }
        } catch (BufferUnderflowException e) {
            return null;
        }
        return msg;
    }
}

package com.belsanex.cn.ganga.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 一帧解出的各条应答，按 id 取
 */
public class Message {
    /**
     * A repeated id keeps the last item; unknown ids give null.
     */
    private final Map<Integer, Object> items = new HashMap<Integer, Object>();

    void put(int id, Object item) {
        items.put(id, item);
    }

    public Object get(int id) {
        return items.get(id);
    }
}

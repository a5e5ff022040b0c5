package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
    public static final String KEY_SOURCE;
    public static final String KEY_DESTINATION;
    public static final String KEY_TIMEOUT;
    public static final String KEY_HEADERS;
    public static final String KEY_ALLOW_RESUME;
    public static final String KEY_FILE_SUFFIX;
    public static final String KEY_META_SUFFIX;
    public static final String KEY_RETRY;
    public static final String KEY_PRIORITY;
    public static final String KEY_TAG_NAME;
    public static final String KEY_CHARSET;
    public static final String KEY_DECODE_CONTENT;
    public String key;
    public Object value;
    public DownloadListener listener;
    public Object tag;
    public Map extras = new HashMap();

    static {
        KEY_SOURCE = Utils.decodeString(new byte[]{});
        KEY_DESTINATION = Utils.decodeString(new byte[]{});
        KEY_TIMEOUT = Utils.decodeString(new byte[]{});
        KEY_HEADERS = Utils.decodeString(new byte[]{});
        KEY_ALLOW_RESUME = Utils.decodeString(new byte[]{});
        KEY_FILE_SUFFIX = Utils.decodeString(new byte[]{});
        KEY_META_SUFFIX = Utils.decodeString(new byte[]{});
        KEY_RETRY = Utils.decodeString(new byte[]{});
        KEY_PRIORITY = Utils.decodeString(new byte[]{});
        KEY_TAG_NAME = Utils.decodeString(new byte[]{});
        KEY_CHARSET = Utils.decodeString(new byte[]{});
        KEY_DECODE_CONTENT = Utils.decodeString(new byte[]{});
        Utils.decodeString(new byte[]{});
    }

    public RequestParams() {
    }

    @Override
    public final Object clone() {
        RequestParams p = new RequestParams();
        p.key = this.key;
        p.value = this.value;
        p.extras.putAll(this.extras);
        p.tag = this.tag;
        p.listener = this.listener;
        return p;
    }

    public RequestParams(String key, Object value, DownloadListener listener, Object tag) {
        this.key = key;
        this.value = value;
        this.listener = listener;
        if (tag == Utils.NO_TAG) {
            tag = null;
        } else if (tag == null) {
            tag = Utils.defaultTag();
        }
        this.tag = tag;
    }

    public RequestParams(String key, Object value, DownloadListener callback) {
        this(key, value, callback, null);
    }

    public final void put(String key, Object value) {
        this.extras.put(key, value);
    }

    public final Object get(String key) {
        return this.extras.get(key);
    }

    public final Object getOrDefault(String key, Object defaultValue) {
        Object o = this.extras.get(key);
        return o != null ? o : defaultValue;
    }
}

/*
 * Describes one download request: a key, a value, a listener, a tag, and a map of extra options
 * keyed by the KEY_ constants. FileDownloader reads those options through getOrDefault, with its
 * own fallbacks. The option names are built once in the static initializer from byte tables.
 */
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
    /**
     * Raw map of options; a stored null cannot be told apart from a missing key by getOrDefault.
     */
    public Map extras = new HashMap();

    static {
        KEY_SOURCE = Utils.decodeString(new byte[]{116,104,114,117,100,98}); // "source"
        KEY_DESTINATION = Utils.decodeString(new byte[]{99,98,116,115,110,105,102,115,110,104,105}); // "destination"
        KEY_TIMEOUT = Utils.decodeString(new byte[]{115,110,106,98,104,114,115}); // "timeout"
        KEY_HEADERS = Utils.decodeString(new byte[]{111,98,102,99,98,117,116}); // "headers"
        KEY_ALLOW_RESUME = Utils.decodeString(new byte[]{102,107,107,104,112,85,98,116,114,106,98}); // "allowResume"
        KEY_FILE_SUFFIX = Utils.decodeString(new byte[]{97,110,107,98,84,114,97,97,110,127}); // "fileSuffix"
        KEY_META_SUFFIX = Utils.decodeString(new byte[]{106,98,115,102,84,114,97,97,110,127}); // "metaSuffix"
        KEY_RETRY = Utils.decodeString(new byte[]{117,98,115,117,126}); // "retry"
        KEY_PRIORITY = Utils.decodeString(new byte[]{119,117,110,104,117,110,115,126}); // "priority"
        KEY_TAG_NAME = Utils.decodeString(new byte[]{115,102,96,73,102,106,98}); // "tagName"
        KEY_CHARSET = Utils.decodeString(new byte[]{100,111,102,117,116,98,115}); // "charset"
        KEY_DECODE_CONTENT = Utils.decodeString(new byte[]{99,98,100,104,99,98,68,104,105,115,98,105,115}); // "decodeContent"
        Utils.decodeString(new byte[]{});
    }

    public RequestParams() {
    }

    /**
     * Builds the copy through the no-argument constructor so the tag is copied as it is and not
     * replaced. Options go into a new map, so later puts on either object do not affect the other,
     * but the values themselves are shared.
     */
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

    /**
     * The tag rule: the NO_TAG sentinel stores null and a null argument stores Utils.defaultTag(),
     * so passing NO_TAG is the only way to end up with a null tag.
     */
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

    /**
     * Passes a null tag, so the default tag is stored.
     */
    public RequestParams(String key, Object value, DownloadListener callback) {
        this(key, value, callback, null);
    }

    public final void put(String key, Object value) {
        this.extras.put(key, value);
    }

    public final Object get(String key) {
        return this.extras.get(key);
    }

    /**
     * Returns the fallback for a missing key and for a stored null. Callers cast the result, so a
     * stored value of the wrong type raises ClassCastException there.
     */
    public final Object getOrDefault(String key, Object defaultValue) {
        Object o = this.extras.get(key);
        return o != null ? o : defaultValue;
    }
}

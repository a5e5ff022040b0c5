/*
 * Wraps a HashMap of string keys to arbitrary values as a Serializable parameter bag. put and
 * putAll return the same instance so calls can be chained, and get falls back to a caller-given
 * default. Values are cast unchecked to the caller's type, so a type mismatch surfaces as a
 * ClassCastException where the result is assigned.
 */
package com.brilatra.sdk.open;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable {


    private Map<String, Object> mapParam = new HashMap<>();

    public SDKParams(){}

    /**
     * Copies the entries into this object's own map, so later puts on either object do not affect
     * the other, though the value objects themselves are shared.
     */
    public SDKParams(SDKParams params) {
        if (params != null && !params.isEmpty())
            mapParam.putAll(params.mapParam);
    }

    public SDKParams(String key, final Object var) {
        mapParam.put(key, var);
    }

    public boolean isEmpty() {
        return mapParam.isEmpty();
    }

    public boolean contains(String key) {
        return mapParam.containsKey(key);
    }

    public SDKParams put(String key, Object value) {
        mapParam.put(key, value);
        return this;
    }

    public SDKParams putAll(Map<String, Object> mapItems) {
        mapParam.putAll(mapItems);
        return this;
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        return mapParam != null ? mapParam.entrySet().iterator() : null;
    }

    /**
     * A key mapped to null and a missing key both return defVal.
     */
    public <T> T get(String key, T defVal) {
        T value = (T) mapParam.get(key);
        if (value != null) {
            return value;
        } else {
            return defVal;
        }
    }

    @Override
    public String toString() {
        return mapParam.toString();
    }

    /**
     * Null-tolerant form: a null params object also yields defVal.
     */
    public static <T> T get(SDKParams params, String key, T defVal) {
        return params != null ? params.get(key, defVal) : defVal;
    }

    public void remove(String key) {
        mapParam.remove(key);
    }
}

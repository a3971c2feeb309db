/*
 * Stand-in for fastjson's JSONObject: an insertion-ordered Map<String, Object> with fastjson's typed
 * getters (lenient number/string/boolean conversion; nested maps and lists come back as JSONObject and
 * JSONArray). Conversions and text are done by the JSON stand-in.
 */
package com.alibaba.fastjson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, java.io.Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        map = new LinkedHashMap<>();
    }

    public JSONObject(int initialCapacity) {
        map = new LinkedHashMap<>(initialCapacity);
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map == null ? new LinkedHashMap<>() : map;
    }

    /**
     * Unlike fastjson, which returns a new JSONObject around a plain Map value on each call, this
     * stub also puts that JSONObject back under the key, so a later get(key) gives the wrapper.
     */
    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        JSONObject object = castToJSONObject(value);
        if (object != value && value instanceof Map) {
            map.put(key, object);
        }
        return object;
    }

    /**
     * A plain List value is likewise replaced under the key by the JSONArray returned, whereas
     * fastjson leaves the stored value unchanged.
     */
    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        JSONArray array = castToJSONArray(value);
        if (array != value && value instanceof java.util.List) {
            map.put(key, array);
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        return (T) cast(map.get(key), clazz, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Type type) {
        return (T) cast(map.get(key), type, null);
    }

    public String getString(String key) {
        return castToString(map.get(key));
    }

    public Boolean getBoolean(String key) {
        return castToBoolean(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = castToBoolean(map.get(key));
        return value != null && value;
    }

    public Integer getInteger(String key) {
        return castToInt(map.get(key));
    }

    public int getIntValue(String key) {
        Integer value = castToInt(map.get(key));
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return castToLong(map.get(key));
    }

    public long getLongValue(String key) {
        Long value = castToLong(map.get(key));
        return value == null ? 0L : value;
    }

    public Double getDouble(String key) {
        return castToDouble(map.get(key));
    }

    public double getDoubleValue(String key) {
        Double value = castToDouble(map.get(key));
        return value == null ? 0d : value;
    }

    public Float getFloat(String key) {
        return castToFloat(map.get(key));
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject ? map.equals(((JSONObject) o).map) : map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}

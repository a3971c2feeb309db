/*
 * Stand-in for fastjson's JSONArray: a List<Object> with fastjson's typed getters by index; nested maps
 * and lists come back as JSONObject and JSONArray. Conversions and text are done by the JSON stand-in.
 */
package com.alibaba.fastjson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JSONArray extends JSON implements List<Object>, java.io.Serializable {

    private final List<Object> list;

    public JSONArray() {
        list = new ArrayList<>();
    }

    public JSONArray(int initialCapacity) {
        list = new ArrayList<>(initialCapacity);
    }

    public JSONArray(List<Object> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    /**
     * Unlike fastjson, which wraps a Map element in a new JSONObject on each call and leaves the
     * list as it was, this stub stores the converted JSONObject in place of a plain Map element,
     * so a later get(index) returns that wrapper.
     */
    public JSONObject getJSONObject(int index) {
        Object value = list.get(index);
        JSONObject object = castToJSONObject(value);
        if (object != value && value instanceof java.util.Map) {
            list.set(index, object);
        }
        return object;
    }

    /**
     * A plain List element is likewise replaced in the list by the JSONArray returned, whereas
     * fastjson returns a fresh wrapper and leaves the element unchanged.
     */
    public JSONArray getJSONArray(int index) {
        Object value = list.get(index);
        JSONArray array = castToJSONArray(value);
        if (array != value && value instanceof List) {
            list.set(index, array);
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> out = new ArrayList<>(list.size());
        for (Object item : list) {
            out.add((T) cast(item, clazz, null));
        }
        return out;
    }

    public String getString(int index) {
        return castToString(list.get(index));
    }

    public Boolean getBoolean(int index) {
        return castToBoolean(list.get(index));
    }

    public boolean getBooleanValue(int index) {
        Boolean value = castToBoolean(list.get(index));
        return value != null && value;
    }

    public Integer getInteger(int index) {
        return castToInt(list.get(index));
    }

    public int getIntValue(int index) {
        Integer value = castToInt(list.get(index));
        return value == null ? 0 : value;
    }

    public Long getLong(int index) {
        return castToLong(list.get(index));
    }

    public long getLongValue(int index) {
        Long value = castToLong(list.get(index));
        return value == null ? 0L : value;
    }

    public Double getDouble(int index) {
        return castToDouble(list.get(index));
    }

    public double getDoubleValue(int index) {
        Double value = castToDouble(list.get(index));
        return value == null ? 0d : value;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object e) {
        return list.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONArray ? list.equals(((JSONArray) o).list) : list.equals(o);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}

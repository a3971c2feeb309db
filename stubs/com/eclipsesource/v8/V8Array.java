/*
 * Stand-in for J2V8's V8Array: here it only collects the arguments pushed for a function call, which
 * V8 (the Rhino-backed stand-in) passes on to the script function.
 */
package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array {
    private final List<Object> items = new ArrayList<>();
    private boolean released;

    public V8Array(V8 v8) {
    }

    public V8Array push(String value) {
        items.add(value);
        return this;
    }

    public V8Array push(int value) {
        items.add(value);
        return this;
    }

    public V8Array push(boolean value) {
        items.add(value);
        return this;
    }

    public V8Array push(double value) {
        items.add(value);
        return this;
    }

    public int length() {
        return items.size();
    }

    Object[] values() {
        return items.toArray();
    }

    public void release() {
        released = true;
        items.clear();
    }

    public boolean isReleased() {
        return released;
    }
}

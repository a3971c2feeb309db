/*
 * Keeps one shared string-to-string LruCache of 30 entries behind a lazily created singleton; put
 * and get read and write that static cache, dropping least recently used entries.
 */
package com.tmall.mmaster2.schema;

import android.util.LruCache;

public class SchemaCache {

    private static SchemaCache instance;
    private static LruCache<String, String> cache;

    public SchemaCache() {
        cache = new LruCache<String, String>(30);
    }

    public static SchemaCache getInstance() {
        if (instance == null) {
            instance = new SchemaCache();
        }
        return instance;
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public String get(String key) {
        return cache.get(key);
    }

}

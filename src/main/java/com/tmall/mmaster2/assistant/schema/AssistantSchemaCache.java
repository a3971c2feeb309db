/*
 * Keeps the default assistant schema and anomaly schema strings in a shared LruCache under two
 * fixed keys. The cache is reached through a lazily created singleton, and each getter returns
 * null until its put has run.
 */
package com.tmall.mmaster2.assistant.schema;

import android.util.LruCache;

public class AssistantSchemaCache {
    private static AssistantSchemaCache instance;
    private static LruCache<String, String> cache = null;

    {
        // This instance initializer replaces the static cache on every construction. Because
        // getInstance constructs only on its first call, stored entries survive after that.
        cache = new LruCache<>(30);
    }

    public static AssistantSchemaCache getInstance() {
        if (instance == null)
            instance = new AssistantSchemaCache();
        return instance;
    }

    public void putDefaultAssistantSchema(String data) {
        cache.put("defaultAssistantSchema", data);
    }

    public String getDefaultAssistantSchema() {
        return cache.get("defaultAssistantSchema");
    }

    public void putDefaultAssistantAnomalySchema(String data) {
        cache.put("defaultAssistantAnomalySchema", data);
    }

    public String getDefaultAssistantAnomalySchema() {
        return cache.get("defaultAssistantAnomalySchema");
    }

}

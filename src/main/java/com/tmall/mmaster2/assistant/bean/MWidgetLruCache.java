/*
 * Holds a single in-memory Boolean, hasAssistant, behind a lazily created singleton backed by an
 * LruCache of capacity one.
 */
package com.tmall.mmaster2.assistant.bean;

import android.util.LruCache;

/**
 * * [Mobile 桌面小部件缓存辅助]
 */
public class MWidgetLruCache {

    private static MWidgetLruCache instance;

    private static final String HAS_ASSISTANT = "hasAssistant";

    private static LruCache<String, Boolean> cache;

    public MWidgetLruCache(){
        // Capacity 1 fits the single key. Because cache is static, every new instance replaces it
        // and drops any stored flag.
        cache = new LruCache<>(1);
    }

    public static MWidgetLruCache getInstance(){
        if (instance == null){
            instance = new MWidgetLruCache();
        }
        return instance;
    }

    public void setHasAssistant(boolean flag){
        cache.put(HAS_ASSISTANT, flag);
    }

    public Boolean getHasAssistant(){
        // Returns null until setHasAssistant has been called, so null means the flag was never
        // set.
        return cache.get(HAS_ASSISTANT);
    }

}

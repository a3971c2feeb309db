/*
 * Keeps the latest MsfConfigInfoBean under a string key in an LruCache of capacity 1, so putting a
 * second key evicts the first; getInstance lazily creates the shared instance.
 */
package com.tmall.mmaster2.home.model;

import android.util.LruCache;

import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;

public class MsfConfigInfoCache {


    private static MsfConfigInfoCache cache;

    private static LruCache<String, MsfConfigInfoBean> lruCache;

    public static MsfConfigInfoCache getInstance() {
        if (cache == null) {
            cache = new MsfConfigInfoCache();
        }
        return cache;

    }

    public MsfConfigInfoCache() {
        // LruCache sizes each entry as 1 by default, so put a then put b leaves only b.
        lruCache = new LruCache<>(1);
    }

    public void put(String key, MsfConfigInfoBean config) {
        lruCache.put(key, config);
    }


    public void clear() {
        lruCache.evictAll();
    }


    public MsfConfigInfoBean get(String key) {
        return lruCache.get(key);
    }

}

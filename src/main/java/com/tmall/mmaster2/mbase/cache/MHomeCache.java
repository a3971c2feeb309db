/*
 * Keeps home data as strings in one SharedPreferences file, reached through a lazily built
 * singleton. Writes use apply, so the in-memory values change at once while the disk write is
 * queued. get returns null for a key never stored.
 */
package com.tmall.mmaster2.mbase.cache;

import android.content.SharedPreferences;

import com.tmall.mmaster2.mbase.utils.MShareHelper;

/**
 * Persistent home data of the signed-in user (e.g. the theme config "msf_theme_config");
 * clear() on logout.
 */
public class MHomeCache {
    private static final String SHARE_FILE_NAME = "m_home_cache";

    private final SharedPreferences share;

    private static class SingletonHolder {
        private static final MHomeCache INSTANCE = new MHomeCache();
    }

    public static MHomeCache instance() {
        return SingletonHolder.INSTANCE;
    }

    private MHomeCache() {
        share = MShareHelper.getShare(SHARE_FILE_NAME);
    }

    public String get(String key) {
        return share.getString(key, null);
    }

    public void put(String key, String value) {
        share.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        share.edit().remove(key).apply();
    }

    /**
     * Removes every key in this file, not only the theme config.
     */
    public void clear() {
        share.edit().clear().apply();
    }
}

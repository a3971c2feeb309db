/*
 * Stores the role string under one key in its own SharedPreferences file, reached through a lazily
 * built singleton. getRoleType returns null until a role has been set, and again after clear.
 * Writes use apply, so a read right after a write sees the new value even while the disk write may
 * still be pending.
 */
package com.tmall.mmaster2.mbase.cache;

import android.content.SharedPreferences;

import com.tmall.mmaster2.mbase.utils.MShareHelper;

/**
 * Persistent role of the signed-in user: "worker", "assistant" or "aiInspect".
 */
public class MRoleCache {
    private static final String SHARE_FILE_NAME = "m_role_cache";
    private static final String KEY_ROLE_TYPE = "roleType";

    private final SharedPreferences share;

    private static class SingletonHolder {
        private static final MRoleCache INSTANCE = new MRoleCache();
    }

    public static MRoleCache instance() {
        return SingletonHolder.INSTANCE;
    }

    private MRoleCache() {
        share = MShareHelper.getShare(SHARE_FILE_NAME);
    }

    public void setRoleType(String roleType) {
        share.edit().putString(KEY_ROLE_TYPE, roleType).apply();
    }

    public String getRoleType() {
        return share.getString(KEY_ROLE_TYPE, null);
    }

    public void clear() {
        share.edit().clear().apply();
    }
}

package com.tmall.mmaster2.mbase.cache;

import android.content.SharedPreferences;

import com.tmall.mmaster2.mbase.utils.MShareHelper;

/**
 * Persistent state of the home-screen widget: whether the user has the assistant role, and when
 * the widget counts were last queried (ms, as text).
 */
public class MWidgetCache {
    private static final String SHARE_FILE_NAME = "m_widget_cache";
    private static final String KEY_HAS_ASSISTANT = "hasAssistant";
    private static final String KEY_QUERY_COUNT_TIME = "queryCountTime";

    private final SharedPreferences share;

    private static class SingletonHolder {
        private static final MWidgetCache INSTANCE = new MWidgetCache();
    }

    public static MWidgetCache instance() {
        return SingletonHolder.INSTANCE;
    }

    private MWidgetCache() {
        share = MShareHelper.getShare(SHARE_FILE_NAME);
    }

    public void setHasAssistant(boolean hasAssistant) {
        share.edit().putBoolean(KEY_HAS_ASSISTANT, hasAssistant).apply();
    }

    public void setQueryCountTime(String queryCountTime) {
        share.edit().putString(KEY_QUERY_COUNT_TIME, queryCountTime).apply();
    }

    public String getQueryCountTime() {
        return share.getString(KEY_QUERY_COUNT_TIME, null);
    }
}

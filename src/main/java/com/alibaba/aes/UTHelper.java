/*
 * Sends one AES log as a UT custom event labelled aes on the given page, with the fields as its
 * properties, through UTAnalytics' default tracker.
 */
package com.alibaba.aes;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * 通过UT发送AES日志
 */
class UTHelper {
    private static final String EVENT_LABEL = "aes";

    /**
     * @param pageId 页面名称
     * @param data   gmkey/gokey 等日志字段
     */
    static void aesSend(String pageId, Map<String, String> data) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(EVENT_LABEL);
        builder.setEventPage(pageId);
        builder.setProperties(data);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}

/*
 * Sends one UT analytics hit carrying the page, the event id and a single custom property whose
 * value is URL-encoded.
 */
package com.alibaba.marvel.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserTrackUploader {
    public static void upload(String page, String event_id, String arg1, String arg2) {
        // An empty page or arg2 drops the event silently, while a null one throws
        // NullPointerException.
        if(page.length() == 0 || arg2.length() == 0) return;

        Map<String, String> map = new HashMap<String, String>();
        UTHitBuilders.UTHitBuilder uTHitBuilder = new UTHitBuilders.UTHitBuilder();
        uTHitBuilder.setProperty("_field_page", page);
        uTHitBuilder.setProperty("_field_event_id", event_id);
        uTHitBuilder.setProperty(arg1, URLEncoder.encode(arg2));
        map = uTHitBuilder.build();
        UTAnalytics.getInstance().getDefaultTracker().send(map);
    }
}

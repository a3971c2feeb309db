/*
 * Sends one custom analytics event, built from a name, a page and a property map, through the
 * default tracker of the UTAnalytics singleton.
 */
package com.tmall.mmaster2.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UtUtils {


    public static void sendCustomEvent(String eventName, String eventPage, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(eventPage);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}

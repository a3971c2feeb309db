/*
 * Failure reports of the video SDK, sent as user-tracking events.
 */
package com.taobao.taopai.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TPAppMonitorUtil {

    /**
     * Sends one "videoImportFail" event on page "taopai" with the scene, code and message as
     * properties. Each call sends its own event, so repeated failures are reported separately.
     */
    public static void commitVideoImprotFail(String bizScene, String errorCode, String errorMsg) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("videoImportFail");
        builder.setEventPage("taopai");
        builder.setProperty("bizScene", bizScene);
        builder.setProperty("errorCode", errorCode);
        builder.setProperty("errorMsg", errorMsg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}

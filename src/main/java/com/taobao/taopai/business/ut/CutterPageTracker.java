/*
 * User tracking of the video clip page: page appear/disappear and one event per user action,
 * with the flow's biz scene.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class CutterPageTracker {
    /**
     * Shared instance. The class has no fields of its own, so every caller can use this one
     * object.
     */
    public static final CutterPageTracker TRACKER = new CutterPageTracker();
    private static final String PAGE = "Page_VideoCut";

    /**
     * Opens a visit to "Page_VideoCut" for this activity with pageAppearDonotSkip. Pair it with
     * onActivityPause on the same activity so each appear is followed by a disappear.
     */
    public void onActivityResume(Activity activity, TaopaiParams params) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, PAGE);
    }

    public void onActivityPause(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    public void onCancelVideo(TaopaiParams params) {
        send("Cancel", params, null);
    }

    public void onTimeLine(TaopaiParams params) {
        send("TimeLine", params, null);
    }

    /**
     * scope is sent as the string property "value": scope 3 sends value "3".
     */
    public void onSizeVideo(TaopaiParams params, int scope) {
        send("Size", params, String.valueOf(scope));
    }

    public void onCompleteVideo(TaopaiParams params) {
        send("Complete", params, null);
    }

    /**
     * Builds one custom event on the clip page. biz_scene is always set, and is null when params
     * is null. "value" is added only when given, so Cancel, TimeLine and Complete events carry no
     * value property.
     */
    private void send(String event, TaopaiParams params, String value) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        builder.setEventPage(PAGE);
        builder.setProperty("biz_scene", params != null ? params.bizScene : null);
        if (value != null) {
            builder.setProperty("value", value);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}

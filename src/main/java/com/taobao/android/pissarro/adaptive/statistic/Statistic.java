package com.taobao.android.pissarro.adaptive.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Sends the editor's button clicks to the host's UT tracker.
 */
public class Statistic {

    public void buttonClicked(String page, String control, String args) {
        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTCustomHitBuilder(control)
                .setEventPage(page)
                .setProperty("args", args)
                .build());
    }
}

/*
 * Stand-in for the UT SDK's tracker. Nothing is uploaded: it keeps the current page name and the
 * latest hits (the most recent 100), and logs them when the app enables UT logging.
 */
package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private static final int MAX_HITS = 100;
    final List<Map<String, String>> hits = new ArrayList<>();
    boolean logEnabled;
    private String currentPage;
    private Object skippedPage;

    public synchronized void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        hits.add(new HashMap<>(hit));
        if (hits.size() > MAX_HITS) {
            hits.remove(0);
        }
        if (logEnabled) {
            Log.d("UT", "send " + hit);
        }
    }

    /** The page object's next appearance is not tracked automatically. */
    public void skipPage(Object page) {
        skippedPage = page;
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        currentPage = pageName;
    }

    public void pageDisAppear(Object page) {
        currentPage = null;
    }
}

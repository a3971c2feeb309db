/*
 * Stand-in for the user-tracking (UT) analytics SDK. Nothing is uploaded: it keeps what it is given
 * (the app's settings, the user account) and hands out the default tracker, which keeps the hits.
 */
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();
    private Application application;
    private IUTApplication utApplication;
    private boolean autoPageTrack = true;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
        defaultTracker.logEnabled = utApplication != null && utApplication.isUTLogEnable();
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void updateUserAccount(String nick, String userId, String openId) {
        this.userNick = nick;
        this.userId = userId;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }
}

/*
 * Stand-in for the crash reporter. Nothing is collected or uploaded here: it keeps the app identity,
 * configuration and user nick it is given.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private Context context;
    private String appId;
    private String appKey;
    private String appVersion;
    private String channel;
    private String userNick;
    private ReporterConfigure configure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void enable(Context context, String appId, String appKey, String appVersion, String channel,
                       String userNick, ReporterConfigure configure) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
        this.configure = configure;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}

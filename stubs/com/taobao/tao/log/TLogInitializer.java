/*
 * Stand-in for the TLog (remote-pullable log) SDK. Nothing is written or uploaded here: it keeps the
 * settings it is given through its builder, the user nick and the RSA key.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private Context context;
    private LogLevel logLevel;
    private String logDir;
    private String processName;
    private String appKey;
    private String appVersion;
    private String securityKey;
    private String userNick;
    private String utdid;
    private String appId;
    private String packageName;
    private String rsaPublicKey;
    private boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public Builder builder(Context context, LogLevel logLevel, String logDir, String processName,
                           String appKey, String appVersion) {
        this.context = context;
        this.logLevel = logLevel;
        this.logDir = logDir;
        this.processName = processName;
        this.appKey = appKey;
        this.appVersion = appVersion;
        return new Builder();
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublicKey = key;
    }

    public class Builder {

        public Builder setApplication(Application application) {
            context = application;
            return this;
        }

        public Builder setSecurityKey(String key) {
            securityKey = key;
            return this;
        }

        public Builder setUserNick(String nick) {
            userNick = nick;
            return this;
        }

        public Builder setUtdid(String id) {
            utdid = id;
            return this;
        }

        public Builder setAppId(String id) {
            appId = id;
            return this;
        }

        public Builder setProcessName(String name) {
            processName = name;
            return this;
        }

        public Builder setPackageName(String name) {
            packageName = name;
            return this;
        }

        public void init() {
            initialized = true;
        }
    }
}

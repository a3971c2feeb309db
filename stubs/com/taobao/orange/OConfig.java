/*
 * Stand-in for the remote-config settings built at start: app key, app version, environment index, server
 * type, index update mode and time. OrangeConfig keeps them; the values come from the replacement server.
 */
package com.taobao.orange;

public class OConfig {

    public final String appKey;
    public final String appVersion;
    public final int env;
    public final int serverType;
    public final int indexUpdateMode;
    public final long time;

    private OConfig(Builder b) {
        appKey = b.appKey;
        appVersion = b.appVersion;
        env = b.env;
        serverType = b.serverType;
        indexUpdateMode = b.indexUpdateMode;
        time = b.time;
    }

    public static class Builder {
        private String appKey;
        private String appVersion;
        private int env;
        private int serverType;
        private int indexUpdateMode;
        private long time;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setServerType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            this.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public OConfig build() {
            return new OConfig(this);
        }
    }
}

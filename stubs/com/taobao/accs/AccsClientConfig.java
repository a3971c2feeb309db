/*
 * Stand-in for the push channel's client configuration and its builder; it keeps what it is given.
 */
package com.taobao.accs;

public class AccsClientConfig {
    private String appKey;
    private String tag;
    private int configEnv;
    private boolean keepAlive;
    private boolean disableChannel;
    private boolean quickReconnect;
    private boolean heartbeatEnable;

    public String getAppKey() {
        return appKey;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            config.keepAlive = keepAlive;
            return this;
        }

        public Builder setDisableChannel(boolean disableChannel) {
            config.disableChannel = disableChannel;
            return this;
        }

        public Builder setQuickReconnect(boolean quickReconnect) {
            config.quickReconnect = quickReconnect;
            return this;
        }

        public Builder setAccsHeartbeatEnable(boolean enable) {
            config.heartbeatEnable = enable;
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}

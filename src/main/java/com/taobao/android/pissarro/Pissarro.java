package com.taobao.android.pissarro;

import com.taobao.android.pissarro.external.Config;

/**
 * Holds the config of the picker call in progress, which the album and edit screens read.
 */
public class Pissarro {

    private static final Pissarro sInstance = new Pissarro();

    private Config mConfig = new Config.Builder().build();

    public static Pissarro instance() {
        return sInstance;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }
}

/*
 * Process-wide holder for the picker: a shared image loader and statistic sender, plus the current
 * Config, which starts as a default-built one and is replaced by setConfig.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.statistic.Statistic;
import com.taobao.android.pissarro.external.Config;

/**
 * Holds the config of the picker call in progress, which the album and edit screens read.
 */
public class Pissarro {

    private static final Pissarro sInstance = new Pissarro();

    private static final ImageLoader sImageLoader = new ImageLoader();

    private Config mConfig = new Config.Builder().build();

    private final Statistic mStatistic = new Statistic();

    public static Pissarro instance() {
        return sInstance;
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public Statistic getStatistic() {
        return mStatistic;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * A plain field with no locking; set it before the album opens so its screens read the new
     * config.
     */
    public void setConfig(Config config) {
        mConfig = config;
    }
}

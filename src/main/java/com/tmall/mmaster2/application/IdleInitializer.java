/*
 * Registers only AppUpgradeInitJob into the inherited flow; callers execute it 3000 ms after the
 * first-activity jobs and never await it.
 */
package com.tmall.mmaster2.application;

import com.tmall.mmaster2.application.init.AppUpgradeInitJob;
import com.tmall.mmaster2.mbase.init.BaseInitializer;

public class IdleInitializer extends BaseInitializer {
    public static final String TAG = "IdleInitializer";

    @Override
    protected void setup() {
        AppUpgradeInitJob appUpgradeInitJob = new AppUpgradeInitJob();
        appUpgradeInitJob.setup("AppUpgradeInitJob", 0, null);
        flow.registerJob(appUpgradeInitJob);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

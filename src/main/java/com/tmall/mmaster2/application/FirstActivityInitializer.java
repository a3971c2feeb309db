/*
 * Registers three jobs (UI kit image, third-party push and zip upgrade) into the inherited flow,
 * each with number 0 and a null array. ActivityLifeCycle runs it with execute then await on the
 * first created activity when privacy is agreed. LazyInitAll runs it the same way right after
 * AppStartInitializer.
 */
package com.tmall.mmaster2.application;

import com.tmall.mmaster2.application.init.AppZipUpgradeInitjob;
import com.tmall.mmaster2.application.init.ThirdPushInitJob;
import com.tmall.mmaster2.application.init.UiKitImageInitJob;
import com.tmall.mmaster2.mbase.init.BaseInitializer;

public class FirstActivityInitializer extends BaseInitializer {
    public static final String TAG = "FirstActivityInitializer";

    @Override
    protected void setup() {
        UiKitImageInitJob uiKitJob = new UiKitImageInitJob();
        uiKitJob.setup("UiKitImageInitJob", 0, null);
        flow.registerJob(uiKitJob);

        ThirdPushInitJob thirdPushInitJob = new ThirdPushInitJob();
        thirdPushInitJob.setup("ThirdPushInitJob", 0, null);
        flow.registerJob(thirdPushInitJob);

        AppZipUpgradeInitjob appZipUpgradeInitjob = new AppZipUpgradeInitjob();
        appZipUpgradeInitjob.setup("AppZipUpgradeInitjob", 0, null);
        flow.registerJob(appZipUpgradeInitjob);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

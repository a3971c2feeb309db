/*
 * Startup flow for platform components. setup registers init jobs into the inherited flow, each
 * with a name, a number and either null or an array of other jobs' names; for example,
 * TBRestInitJob names SecurityGuardInitJob. The overridden await first waits through the base
 * class. It then initializes the file-storage adapter, chooses and sets up the ZCache environment
 * from MConfig, sets GlobalConfig.zType and initializes AliPrivacy. LazyInitAll executes and
 * awaits this before running FirstActivityInitializer.
 */
package com.tmall.mmaster2.application;

import android.app.Application;
import android.taobao.windvane.config.GlobalConfig;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.taobao.zcache.Environment;
import com.taobao.zcache.ZCache;
import com.tmall.mmaster2.application.init.AESInitJob;
import com.tmall.mmaster2.application.init.AccsAgooInitJob;
import com.tmall.mmaster2.application.init.ApmInitJob;
import com.tmall.mmaster2.application.init.AppConfigInfoInitJob;
import com.tmall.mmaster2.application.init.AruPInitJob;
import com.tmall.mmaster2.application.init.CrashReporterInitJob;
import com.tmall.mmaster2.application.init.FileDownloaderInitJob;
import com.tmall.mmaster2.application.init.MtopInitJob;
import com.tmall.mmaster2.application.init.OrangeInitJob;
import com.tmall.mmaster2.application.init.SecurityGuardInitJob;
import com.tmall.mmaster2.application.init.TBLoginInitJob;
import com.tmall.mmaster2.application.init.TBRestInitJob;
import com.tmall.mmaster2.application.init.TLogInitJob;
import com.tmall.mmaster2.application.init.UTInitJob;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.init.BaseInitializer;

/**
 * App启动时初始化各平台组件。
 */
public class AppStartInitializer extends BaseInitializer {
    public static final String TAG = "AppStartInitializer";

    @Override
    protected void setup() {
        // SecurityGuardInitJob, OrangeInitJob, AccsAgooInitJob, AruPInitJob and
        // FileDownloaderInitJob get null for the array; the other jobs list names registered in
        // this method.
        SecurityGuardInitJob securityGuardInitJob = new SecurityGuardInitJob();
        securityGuardInitJob.setup("SecurityGuardInitJob", 0, null);
        flow.registerJob(securityGuardInitJob);

        OrangeInitJob orangeInitJob = new OrangeInitJob();
        orangeInitJob.setup("OrangeInitJob", 0, null);
        flow.registerJob(orangeInitJob);

        TBRestInitJob tbRestInitJob = new TBRestInitJob();
        tbRestInitJob.setup("TBRestInitJob", 1, new String[]{"SecurityGuardInitJob"});
        flow.registerJob(tbRestInitJob);

        CrashReporterInitJob crashReporterInitJob = new CrashReporterInitJob();
        // CrashReporterInitJob names TBRestInitJob, which itself names SecurityGuardInitJob, so
        // the names form a chain two levels deep.
        crashReporterInitJob.setup("CrashReporterInitJob", 1, new String[]{"TBRestInitJob", "OrangeInitJob"});
        flow.registerJob(crashReporterInitJob);

        TLogInitJob tLogInitJob = new TLogInitJob();
        tLogInitJob.setup("TLogInitJob", 1, null);
        flow.registerJob(tLogInitJob);

        UTInitJob utInitJob = new UTInitJob();
        utInitJob.setup("UTInitJob", 1, new String[]{"SecurityGuardInitJob"});
        flow.registerJob(utInitJob);

        ApmInitJob apmInitJob = new ApmInitJob();
        // ApmInitJob names TBRestInitJob and UTInitJob, both registered just above with arrays of
        // their own.
        apmInitJob.setup("ApmInitJob", 2, new String[]{"TBRestInitJob", "UTInitJob"});
        flow.registerJob(apmInitJob);

        MtopInitJob mtopInitJob = new MtopInitJob();
        mtopInitJob.setup("MtopInitJob", 2, new String[]{"SecurityGuardInitJob"});
        flow.registerJob(mtopInitJob);

        AccsAgooInitJob accsAgooInitJob = new AccsAgooInitJob();
        accsAgooInitJob.setup("AccsAgooInitJob", 0, null);
        flow.registerJob(accsAgooInitJob);

        AruPInitJob aruPInitJob = new AruPInitJob();
        aruPInitJob.setup("AruPsInitJob", 0, null);
        flow.registerJob(aruPInitJob);

        TBLoginInitJob tbloginjob = new TBLoginInitJob();
        // This job lists five names, the most of any job here, and each one is registered earlier
        // in this method.
        tbloginjob.setup("TBLoginInitJob", 2,
                new String[]{"MtopInitJob", "UTInitJob", "TLogInitJob", "OrangeInitJob", "AccsAgooInitJob"});
        flow.registerJob(tbloginjob);

        AESInitJob aessecurityguard = new AESInitJob();
        aessecurityguard.setup("AgooRegisterInitJob", 1, new String[]{"TBLoginInitJob"});
        flow.registerJob(aessecurityguard);

        AppConfigInfoInitJob appConfigInfoInitJob = new AppConfigInfoInitJob();
        // Registered with a null array, like TLogInitJob, so it names no other job.
        appConfigInfoInitJob.setup("AppConfigInfoInitJob", 1, null);
        flow.registerJob(appConfigInfoInitJob);

        FileDownloaderInitJob fileDownloaderInitJob = new FileDownloaderInitJob();
        fileDownloaderInitJob.setup("FileDownloaderInitJob", 0, null);
        flow.registerJob(fileDownloaderInitJob);
    }

    @Override
    public void await() {
        // The inherited await runs first, so the storage, cache and privacy setup below starts
        // only after it returns.
        super.await();

        Application app = AppInfo.getApplication();

        AVFSAdapterManager.getInstance().ensureInitialized(app);

        // 初始化zcache
        Environment env = MConfig.isOnline() ? Environment.Release :
                (MConfig.isPre() ? Environment.Debug : Environment.Daily);
        // The environment is set before ZCache.setup is called with the app key and version name.
        ZCache.setEnv(env);
        ZCache.setup(app, AppInfo.getAppkey(), AppInfo.getVersionName());
        GlobalConfig.zType = "3";

        // 初始化阿里轻量级隐私方案
        AliPrivacy.init(AppInfo.getApplication());
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

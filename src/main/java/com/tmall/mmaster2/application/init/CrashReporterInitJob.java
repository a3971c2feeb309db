/*
 * Turns on crash reporting for non-debuggable builds. execute always returns true. initCrashReport
 * returns early on debuggable builds; otherwise it fills a ReporterConfigure and passes it, with
 * the app identity values, to MotuCrashReporter.
 */
package com.tmall.mmaster2.application.init;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;

public class CrashReporterInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "CrashReporterInitJob";

    private static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {
        initCrashReport();

        return true;
    }

    private void initCrashReport() {
        // On debuggable builds nothing is configured or enabled, so crashes there are not reported
        // through this SDK.
        if (AppInfo.isDebuggable()) {
            return;
        }

        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(DebugConfig.debugLog());
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        // False means the ANR catching enabled above also covers threads other than the main
        // thread.
        configure.setEnableANRMainThreadOnly(false);
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = false;

        // The first two identity arguments are the app key with an "@android" suffix and the bare
        // app key; TBRestInitJob passes the same pair to SendService.
        MotuCrashReporter.getInstance().enable(
            AppInfo.getApplication(),
            AppInfo.getAppkey() + "@android",
            AppInfo.getAppkey(),
            AppInfo.getVersionName(),
            AppInfo.getTTid(),
            null,
            configure);
    }

}

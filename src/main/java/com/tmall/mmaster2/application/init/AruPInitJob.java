/*
 * Sets up the uploader SDK, in the main process only. execute calls initAruP, which first gives
 * UploaderGlobal the Application. It then registers app keys by index and builds one
 * UploaderDependencyImpl from an environment, a log and a statistics object before registering it
 * globally.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.app.MProcess;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;
import com.uploader.portal.UploaderStatisticsImpl;

public class AruPInitJob extends MAbsInitJob {

    public static final String TAG = "AruPsInitJob";
    public static final String JOB_NAME = TAG;

    @Override
    public boolean execute() {
        initAruP();
        return true;
    }

    @Override
    public boolean matchProcess(MProcess process) {
        // Only MProcess.Main matches; every other process gets false, so the uploader is set up
        // once in the main process.
        return MProcess.Main == process;
    }

    // 初始化uploader
    private void initAruP() {
        Application application = AppInfo.getApplication();
        UploaderGlobal.setContext(application);

        // 按环境序号设置appKey
        UploaderGlobal.putElement(2, "<uploader-app-key-a>");
        // Indices 1 and 0 get the same key string, so only index 2 carries a different key.
        UploaderGlobal.putElement(1, "<uploader-app-key-b>");
        UploaderGlobal.putElement(0, "<uploader-app-key-b>");

        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(application);
        // The mode comes from MConfig's Mtop environment, so uploads target the same environment
        // as the app's network calls.
        uploaderEnvironment.setEnvironment(MConfig.getMtopEnv().getEnvMode());

        // 初始化Uploader dependency
        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        uploaderLog.setEnableTLog(true);
        UploaderDependencyImpl uploaderDependency = new UploaderDependencyImpl(
                application, uploaderEnvironment, uploaderLog, new UploaderStatisticsImpl());
        UploaderGlobal.putDependency(uploaderDependency);
    }

}

/*
 * Registers the app with UTAnalytics. initUT passes the Application and an MUTApplication, whose
 * methods supply the version, channel, request authentication, log switch and crash-handling
 * settings.
 */
package com.tmall.mmaster2.application.init;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.DebugConfig;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UTInitJob extends MAbsInitJob {

    static final public String JOB_NAME = "UTInitJob";

    public static final String TAG = JOB_NAME;

    @Override
    public boolean execute() {
        initUT();
        return true;
    }

    // 初始化UT
    private void initUT() {
        UTAnalytics.getInstance().setAppApplicationInstance(
                AppInfo.getApplication(), new MUTApplication());
    }


    /**
     * Each getter reads AppInfo or DebugConfig on every call, so no value is cached here.
     */
    private static class MUTApplication implements IUTApplication {

        @Override
        public String getUTAppVersion() {
            return AppInfo.getVersionName();
        }

        @Override
        public String getUTChannel() {
            return AppInfo.getTTid();
        }

        @Override
        public IUTRequestAuthentication getUTRequestAuthInstance() {
            // Each call creates a new authentication object built from the app key.
            return new UTSecuritySDKRequestAuthentication(AppInfo.getAppkey());
        }

        @Override
        public boolean isUTLogEnable() {
            // Analytics logging follows the same DebugConfig.debugLog() switch that sets crash
            // reporter debug output.
            return DebugConfig.debugLog();
        }

        /**
         * Supplies no crash listener. Together with isUTCrashHandlerDisable returning true, this
         * leaves the analytics SDK without its own crash handling; CrashReporterInitJob sets up
         * crash reporting separately.
         */
        @Override
        public IUTCrashCaughtListner getUTCrashCraughtListener() {
            return null;
        }

        @Override
        public boolean isAliyunOsSystem() {
            return false;
        }

        @Override
        public boolean isUTCrashHandlerDisable() {
            return true;
        }
    }
}

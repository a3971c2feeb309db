/*
 * Registers the application with UTAnalytics and then turns off automatic page tracking. The
 * IUTApplication it supplies reports the version name and app key from GlobalConfig and a fixed
 * channel, and it disables both UT logging and the UT crash handler. Registration runs only on the
 * main thread and only while isUTReady is false. A call from another thread returns without effect
 * and leaves the flag unset, so a later main-thread call still initializes.
 */
package com.tmall.mmaster2.utils;

import android.os.Looper;

import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.constants.AppInfo;
import com.tmall.mmaster2.constants.GlobalConfig;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UTInitManager {

    /**
     * Read and written only on the main thread, because the Looper check short-circuits first, so
     * no locking is used.
     */
    private static boolean isUTReady = false;

    public static void initUT(){
        if(Looper.getMainLooper() == Looper.myLooper() && !isUTReady){
            // Captured once here and read by the callbacks below whenever UTAnalytics invokes
            // them.
            final AppInfo appInfo = GlobalConfig.getAppInfo();
            UTAnalytics.getInstance().setAppApplicationInstance(
                    MasterApplication.getInstance(),
                    new IUTApplication() {
                        @Override
                        public boolean isUTLogEnable() {
                            return false;
                        }

                        @Override
                        public boolean isAliyunOsSystem() {
                            return false;
                        }

                        @Override
                        public String getUTAppVersion() {
                            return appInfo.getVersionName();
                        }

                        @Override
                        public String getUTChannel() {
                            return "default";
                        }

                        @Override
                        public boolean isUTCrashHandlerDisable() {
                            // Returning true disables the UT crash handler; the crash listener
                            // below returns null to match.
                            return true;
                        }

                        @Override
                        public IUTCrashCaughtListner getUTCrashCraughtListener() {
                            return null;
                        }

                        @Override
                        public IUTRequestAuthentication getUTRequestAuthInstance() {
                            // A new authentication object keyed by the app key is built on each
                            // call.
                            return new UTSecuritySDKRequestAuthentication(appInfo.getAppkey());
                        }
                    }
            );

            UTAnalytics.getInstance().turnOffAutoPageTrack();
            // Set last, so it stays false if either call above throws and a later call retries.
            isUTReady = true;
        }
    }
}

/*
 * Holds process-wide application facts as lazily filled static caches: package name, version name
 * and code, package info, process name, debuggable flag and TTID. init must run first because most
 * getters read sApplication; it also initialises DebugConfig and MConfig, which this class later
 * reads for the log level and app key. The package, version and process getters fill their cache
 * only when a lookup yields a value, so a failed lookup is retried on the next call. Version
 * tracking compares the code saved in shared preferences with the installed one to tell whether
 * the app was updated.
 */
package com.tmall.mmaster2.mbase.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tmall.mmaster2.mbase.R;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.mbase.utils.NetworkInfo;

import java.lang.reflect.Method;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * @brief App info
 */
public class AppInfo {
    private static final String TAG = "AppInfo";
    /**
     * Preference key holding the version code seen on the previous launch.
     */
    private static final String KEY_SHARE_MMASTER_VERSION_CODE = "mmaster_version_code";

    private static Application sApplication;

    private static String sPackageName = "";
    private static String sVersionName = "";
    /**
     * -1 means not read yet.
     */
    private static long sVersionCode = -1;
    private static PackageInfo sPackageInfo;
    private static String sProcessName;
    private static String sTtidNumber = "";
    /**
     * 0 means not yet checked, 1 means debuggable and 2 means not debuggable.
     */
    private static int sDebugState;
    /**
     * -1 means not read yet; after a read failure it is 0.
     */
    private static long sLastVersionCode = -1;



    /**
     * init app info
     *
     * @param application APP实例
     */
    public static void init(Application application) {
        sApplication = application;
        // DebugConfig.init calls isDebuggable, which dereferences sApplication, so the assignment
        // above must come first.
        DebugConfig.init();
        MConfig.init();
        NetworkInfo.instance();
        // Called here so the stored code is read and replaced once, early in process start.
        getLastVersionCode();
        // The level is 2 when DebugConfig enables debug logging and 4 otherwise.
        Log.setLogLevel(DebugConfig.debugLog() ? 2 : 4);
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * is debug
     *
     * @return true / false
     */
    public static boolean isDebuggable() {
        if (sDebugState == 0) {
            if ((sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                sDebugState = 1;
            } else {
                sDebugState = 2;
            }
        }
        return sDebugState == 1;
    }

    public static String getPackageName() {
        if (!TextUtils.isEmpty(sPackageName)) {
            return sPackageName;
        }

        sPackageName = sApplication.getPackageName();
        return sPackageName;
    }

    /**
     * get version name
     *
     * @return version name
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }

        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            sVersionName = packageInfo.versionName;
        }

        return sVersionName;
    }

    /**
     * get version code
     *
     * @return version code
     */
    public static long getVersionCode() {
        if (sVersionCode != -1) {
            return sVersionCode;
        }

        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {

            try {
                // Before Android P only the int versionCode exists, so it is converted to long;
                // from P on the long code is read directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    //noinspection deprecation
                    sVersionCode = Long.parseLong("" + packageInfo.versionCode);
                } else {
                    sVersionCode = packageInfo.getLongVersionCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sVersionCode;
    }

    public static boolean isVersionUpdate() {
        return getLastVersionCode() != getVersionCode();
    }

    public static long getLastVersionCode() {
        if(sLastVersionCode == -1){
            try {
                sLastVersionCode = MShareHelper.read(KEY_SHARE_MMASTER_VERSION_CODE, 0L);
                // Stores the current code but keeps the old one in memory: with 41 stored and 42
                // installed, this returns 41 for the rest of the process, so isVersionUpdate is
                // true, and the next launch reads 42 and gets false. A first install reads the
                // default 0 and also counts as updated.
                if(sLastVersionCode != getVersionCode()){
                    MShareHelper.write(KEY_SHARE_MMASTER_VERSION_CODE, getVersionCode());
                }
            }catch (Exception e){
                // On a read failure the last code is treated as 0 and the stored key is removed.
                sLastVersionCode = 0L;
                MShareHelper.remove(KEY_SHARE_MMASTER_VERSION_CODE);
            }
        }
        return sLastVersionCode;
    }

    private static PackageInfo getPackageInfo() {
        if (sPackageInfo != null) {
            return sPackageInfo;
        }

        try {
            // Flags 0 request no extra package data.
            sPackageInfo = sApplication.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sPackageInfo;
    }

    /**
     * Get Process
     *
     * @return MProcess
     */
    public static MProcess getProcess() {
        return MProcess.valueOfName(AppInfo.getProcessName());
    }

    /**
     * Get Process Name
     *
     * @return String
     */
    @SuppressLint("PrivateApi")
    public static synchronized String getProcessName() {
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }

        // On P and later the platform API answers directly and sProcessName is not set, so each
        // call asks again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        String processName = getCurrentProcessNameByActivityThread();
        if (TextUtils.isEmpty(processName)) {
            processName = getCurrentProcessNameByActivityManager();
        }

        sProcessName = processName;
        return processName;
    }

    /**
     * Get Current Process Name By ActivityThread
     *
     * @return String
     */
    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Calls ActivityThread's static currentProcessName by reflection; invoke(null) works
            // because the method is static, and any failure leaves the result null so the
            // ActivityManager fallback runs.
            @SuppressLint("PrivateApi")
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    /**
     * Get Current Process Name By ActivityManager
     *
     * @return String
     */
    private static String getCurrentProcessNameByActivityManager() {
        // Fallback that scans running app processes for an entry whose pid matches this process.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid) {
                return process.processName;
            }
        }

        return null;
    }

    /**
     * Get TTID Number
     *
     * @return String
     */
    public static String getTtidNumber() {
        if (TextUtils.isEmpty(sTtidNumber)) {
            // The TTID comes from the ttid string resource on first use.
            sTtidNumber = sApplication.getResources().getString(R.string.ttid);
            Log.d(TAG, "ttid:" + AppInfo.sTtidNumber);
        }

        return sTtidNumber;
    }

    /**
     * Get TTID
     *
     * @return String
     */
    public static String getTTid() {
        // With a ttid of T and version name V the result is "T@Msf_android_V".
        return AppInfo.getTtidNumber() + TTID_FIX + getVersionName();
    }
    private static final String TTID_FIX = "@Msf_android_";

    /**
     * Get Appkey
     *
     * @return String
     */
    public static String getAppkey() {
        // Only the TEST environment uses the debug key; PREPARE and ONLINE both use the online
        // key.
        return MConfig.mtopEnv == EnvModeEnum.TEST ? MConfig.APPKEY_DEBUG : MConfig.APPKEY_ONLINE;
    }


    /**
     * is main process
     *
     * @return boolean
     */
    public static boolean isMainProcess() {
        // A null or unmatched process name maps to UNKNOWN, so this returns false.
        return MProcess.valueOfName(getProcessName()) == MProcess.Main;
    }

}

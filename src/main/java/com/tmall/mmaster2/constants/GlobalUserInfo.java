/*
 * Gathers device identifiers and a scratch directory into static fields for use across the app.
 * init fills imei and imsi, preferring values stored through BaseUtils and otherwise asking
 * TelephonyManager, with generated fallbacks. It then resolves the external storage root and
 * creates its "msf" subfolder as tempDir. Any exception is swallowed, so the getters return empty
 * strings, or null for tempDir, until init succeeds.
 */
package com.tmall.mmaster2.constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tmall.mmaster2.utils.BaseUtils;

import java.io.File;

public final class GlobalUserInfo {

    private static String TAG = GlobalUserInfo.class.getSimpleName();
    private static String sdDir = null;
    public static String imsi = "";
    public static String imei = "";
    private static String mobile = "";
    private static String mac = "";
    public static String tempDir = null;

    public static void init(Activity context) {

        try {

            initDeviceFeatureInfo(context);

            sdDir = getSdDir();
            // tempDir is set even when createDir returns false, which also happens when the folder
            // already exists.
            tempDir = sdDir + File.separator + "msf";
            createDir(tempDir);
            BaseUtils.logd(TAG, "sdDir:" + sdDir + " imsi:" + imsi + " imei:" + imei + " mobile:" + mobile + " mac:" + mac + " versionName:" + GlobalConfig.getAppInfo().getVersionName() + " versionCode:" + GlobalConfig.getAppInfo().getVersionCode());
        } catch (Exception e) {
        }


    }

    @SuppressLint("MissingPermission")
    private static void initDeviceFeatureInfo(Activity context) {

        String im = BaseUtils.getStringValue(context, "imei");
        String ims = BaseUtils.getStringValue(context, "imsi");
        // Stored values are used only as a pair; if either one is empty, both are read from the
        // device again.
        if (!TextUtils.isEmpty(im) && !TextUtils.isEmpty(ims)) {
            imei = im;
            imsi = ims;
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // These calls can throw, for example a SecurityException without phone permission; the
            // exception is ignored and the empty checks below cover the result.
            try {
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(imei)) {
                //取不到设备号时，用序列号加线程时间拼出替代标识
                if (!TextUtils.isEmpty(android.os.Build.SERIAL)) {
                    imei = android.os.Build.SERIAL;
                } else {
                    imei = "";
                }
                // The thread time is appended whether or not a serial exists, e.g. serial "ABC"
                // and 1234 give "ABC1234", so the value can differ between launches.
                imei = imei + String.valueOf(SystemClock.currentThreadTimeMillis());
            }

            if (TextUtils.isEmpty(imsi)) {
                // A missing IMSI is derived from the final imei, e.g. "ABC1234_msi".
                imsi = imei + "_msi";
            }

        }
    }

    public static String getSdDir() {

        // The path is cached after the first call.
        if (sdDir == null) {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        }

        return sdDir;
    }

    /**
     * 创建目录
     *
     * @param destDirName 目标目录名
     * @return 目录创建成功返回true，否则返回false
     */
    public static boolean createDir(String destDirName) {
        File dir = new File(destDirName);
        // An existing directory returns false, the same as a failed mkdirs.
        if (dir.exists()) {
            System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
            return false;
        }
        // dir was already built above, so the added separator only shows up in the log messages.
        if (!destDirName.endsWith(File.separator)) {
            destDirName = destDirName + File.separator;
        }
        //创建目录
        if (dir.mkdirs()) {
            System.out.println("创建目录" + destDirName + "成功！");
            return true;
        } else {
            System.out.println("创建目录" + destDirName + "失败！");
            return false;
        }
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getImei() {
        return imei;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        GlobalUserInfo.mobile = mobile;
    }

    public static String getTtid() {
        return GlobalConfig.getAppInfo().getTtid();
    }


}

/*
 * Holds the app's runtime configuration, all filled in once by the package-private constructor. It
 * reads the environment index and the zip-cache switch from shared preferences, the matching app
 * key from the security store and version data from the package manager. It then derives the main
 * URL, the cache paths and the ttid from those values. The environment index is resolved first
 * because the app key, the isOnline/isPrepub/isDaily checks and the main URL all depend on it;
 * GlobalConfig creates and keeps the shared instance.
 */
package com.tmall.mmaster2.constants;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.tmall.mmaster2.utils.BaseUtils;

import java.io.File;

/**
 * 应用程序信息,保存程序中用到的配置信息如appkey、版本名称、版本号、环境等
 */
public final class AppInfo {

    /**
     * 主页的url地址
     */
    private String mainUrl;
    //程序版本
    private String versionName;
    //程序版本编号
    private int versionCode;
    //程序标识
    private String appTag;
    //AppKey（程序在服务器端对应的key）
    private String appkey;
    //是否是debug模式
    private boolean debugMode = false;
    //渠道编号
    private String ttid;

    //包路径url
    private String packageUrl;

    //预定义混合包存储路径
    private String presetZipPath;

    //网络下载混合包存储路径
    private String networkZipPath;

    //app升级包存储路径
    private String appPackagePath;

    //升级内容描述
    private String updateLog;

    //是否使用混合zip包缓存
    private boolean useZip;

    /**
     * 环境序号(0-线上环境，1-预发布环境，2-日常环境)
     */
    private int envIndex;

    /**
     * @return the packageUrl
     */
    public String getPackageUrl() {
        return packageUrl;
    }

    /**
     * @param packageUrl the packageUrl to set
     */
    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    AppInfo(Application application) {
        SharedPreferences spEnv = application.getSharedPreferences(GlobalConstants.MSF_SWITCH_ENV, Context.MODE_PRIVATE);
        if (BaseUtils.isApkInDebug(application.getApplicationContext())) {
            // When nothing is stored, debug builds default to 1 (pre-release) and release builds
            // to 0 (online); a stored value overrides both, e.g. a stored 2 gives daily in either
            // build.
            envIndex = spEnv.getInt(GlobalConstants.MSF_ENVIRONMENT, 1);
        } else {
            envIndex = spEnv.getInt(GlobalConstants.MSF_ENVIRONMENT, 0);
        }
        // A stored 3 is treated the same as 2, the daily environment.
        if (envIndex == 3) {
            envIndex = 2;
        }

        if (BaseUtils.isApkInDebug(application.getApplicationContext())) {
            SharedPreferences spCache = application.getSharedPreferences(GlobalConstants.MSF_SWITCH_CACHE, Context.MODE_PRIVATE);
            // Debug builds read the cache switch, which is off unless set; release builds always
            // use the zip cache.
            useZip = spCache.getBoolean(GlobalConstants.MSF_CACHE, false);
        } else {
            useZip = true;
        }

        // The key is looked up by envIndex, so this must come after the index is settled above.
        appkey = SecurityGuardManager.getInstance(application).getStaticDataStoreComp().getAppKeyByIndex(envIndex);
        BaseUtils.logd("AppInfo", "envIndex{0:online, 1:pre, 2:daily}=" + envIndex + "; appkey=" + appkey);
        try {

            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            versionName = "";
            versionCode = 1;
        }

        try {
            ApplicationInfo info = application.getApplicationInfo();
            // Reflects the manifest's debuggable flag; any exception leaves it at false.
            debugMode = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (Exception e) {
        }

        // Only index 0 gets the production page; pre-release and daily both use the pre-release
        // page.
        mainUrl = isOnline() ? "http://pages.mall.example/wow/fuwu/act/mmaster-app"
                : "http://pre-wormhole.mall.example/wow/fuwu/act/mmaster-app-pre";

        // The three storage paths sit side by side under the external cache directory.
        presetZipPath = application.getExternalCacheDir() + File.separator + "web_cache_preset";
        networkZipPath = application.getExternalCacheDir() + File.separator + "web_cache_download";

        appPackagePath = application.getExternalCacheDir() + File.separator + "apks";

        // appTag must be set before initTtid, which builds the ttid from it and versionName.
        this.appTag = "Qinge";
        initTtid();
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    private void initTtid() {
        this.ttid = "10000@" + appTag + "_android_" + versionName;
    }

    public String getTtid() {
        return ttid;
    }

    public String getAppTag() {
        return appTag;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Boxed Boolean results, each true for one index: 0 online, 1 pre-release, 2 daily.
     */
    public Boolean isOnline() {
        return envIndex == 0;
    }

    public Boolean isPrepub() {
        return envIndex == 1;
    }

    public Boolean isDaily() {
        return envIndex == 2;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPresetZipPath() {
        return presetZipPath;
    }

    public String getNetworkZipPath() {
        return networkZipPath;
    }

    public String getAppPackagePath() {
        return appPackagePath;
    }

    public boolean isUseZip() {
        return useZip;
    }

    public int getEnvIndex() {
        return envIndex;
    }
}

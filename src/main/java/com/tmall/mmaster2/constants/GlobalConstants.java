/*
 * Collects constants used across the app: per-environment app keys, a public RSA key, the
 * shared-preference file and key names for the environment and cache switches, and the two offline
 * web package directories.
 */
package com.tmall.mmaster2.constants;

import java.io.File;

public class GlobalConstants {

    public static final String serviceId = "ha-remote-debug";

    /**
     * 测试环境的appkey
     */
    public static final String dailyAppKey = "YOUR_DAILY_APP_KEY";

    /**
     * 预发环境的appkey
     */
    public static final String prepareAppKey = "YOUR_APP_KEY";
    /**
     * 线上环境的appkey
     */
    public static final String onlineAppKey = "YOUR_APP_KEY";

    public static final String bindOrange = "orange";

    /**
     * RSA 公钥
     */
    public static final String rasPublishKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNyUdZ+h7Idr9NwkNvhIBEEFrzqKnyaptONb8016s6e70m34Oz2YW+nINYJHVErtYpeHLZqQa6ooeNoX6PFdr9tp1pVvvNgOFYTK+cYh66TXw683nJvEyY0ryqXPfnNExpNAkW+8XT6JQHJt+if+aXT8mPbeDTLyPJ9Y+9CnHeuwIDAQAB";

    // 环境、缓存开关 sp
    public static final String MSF_SWITCH_ENV = "switch_environment";
    public static final String MSF_SWITCH_CACHE = "switch_cache";
    public static final String MSF_SCAN_RESULT = "msf_scan_result";
    public static final String MSF_UPLOAD_IMG= "msf_upload_img";
    public static final String MSF_ENVIRONMENT = "environment";
    public static final String MSF_CACHE = "cache";

    /**
     * Offline web packages: the ones shipped with the app, and the ones downloaded later.
     */
    public static final String CACHE_PRESET_PATH = cacheDir() + File.separator + "web_cache_preset";
    public static final String CACHE_UPDATE_PATH = cacheDir() + File.separator + "web_cache_download";

    /**
     * Prefers the external cache directory and falls back to the internal cache when the external
     * one is null. The path fields call this during class initialization, so the application from
     * the mbase AppInfo must already be available when this class is first loaded.
     */
    private static File cacheDir() {
        android.app.Application application = com.tmall.mmaster2.mbase.app.AppInfo.getApplication();
        File dir = application.getExternalCacheDir();
        return dir != null ? dir : application.getCacheDir();
    }
}

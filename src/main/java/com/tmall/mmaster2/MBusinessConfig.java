package com.tmall.mmaster2;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.mmodule.alipay.AlipayUserCertify;

import java.io.File;

/**
 * Business settings of the app, persisted through MShareHelper: privacy consent, hybrid cache
 * modes, cache paths, the H5 page URLs of the current mtop environment, role and UI state, and
 * the Orange "app_config" values.
 * <p>
 * H5 pages: the host comes from the system property / MShareHelper key "mmaster_h5_host"
 * (default "localhost", the replacement server's pages); online uses it as it is, pre and daily
 * prefix "pre." and "daily.". When DebugActivity has saved "mmaster_debug_ip", a page whose debug
 * port is set ("mmaster_debug_port_detail/school/signin/my") is loaded from http://ip:port.
 */
public class MBusinessConfig {

    private static final String KEY_PRIVACY_AGREED = "mmaster_privacy_agreed";
    private static final String KEY_PRIVACY_URL = "mmaster_privacy_url";
    private static final String KEY_PRIVACY_VERSION = "mmaster_privacy_version";
    private static final String KEY_CACHE_MODE = "CACHE_MODE";
    private static final String KEY_LOCAL_CACHE_MODE = "LOCAL_CACHE_MODE";
    private static final String KEY_SCHEMA_JS = "mmaster_schema_js";
    private static final String KEY_ROLE_TYPE = "mmaster_role_type";
    private static final String KEY_SHOW_HOME_GUIDE = "mmaster_show_home_guide";
    private static final String KEY_ORDER_HISTORY_SEARCH = "mmaster_order_history_search";
    private static final String KEY_NEW_TASK_SOUND = "mmaster_new_task_sound";
    private static final String KEY_MARKET_POP_NUM = "mmaster_market_pop_num";
    private static final String KEY_MARKET_POP_TIME = "mmaster_market_pop_time";

    private static final String KEY_H5_HOST = "mmaster_h5_host";
    private static final String DEFAULT_H5_HOST = "localhost";
    private static final String KEY_DEBUG_IP = "mmaster_debug_ip";
    private static final String PORT_DETAIL = "mmaster_debug_port_detail";
    private static final String PORT_SCHOOL = "mmaster_debug_port_school";
    private static final String PORT_SIGNIN = "mmaster_debug_port_signin";
    private static final String PORT_MY = "mmaster_debug_port_my";

    private static final String ORANGE_NAMESPACE = "app_config";

    private static String sNativeViewEnable = "0";
    private static String sMiniPercent = "0";

    // ---------------- privacy ----------------

    public static boolean privacyAgreed() {
        return MShareHelper.read(KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        MShareHelper.commit(KEY_PRIVACY_AGREED, agreed);
    }

    public static String getPrivacyAgreementUrl() {
        return MShareHelper.readString(KEY_PRIVACY_URL, "");
    }

    public static void setPrivacyAgreementUrl(String url) {
        MShareHelper.write(KEY_PRIVACY_URL, url);
    }

    public static int getPrivacyAgreementVersion() {
        return MShareHelper.read(KEY_PRIVACY_VERSION, 0);
    }

    public static void setPrivacyAgreementVersion(int version) {
        MShareHelper.commit(KEY_PRIVACY_VERSION, version);
    }

    // ---------------- hybrid cache ----------------

    public static String getCacheMode() {
        return MShareHelper.readString(KEY_CACHE_MODE, "");
    }

    public static void setCacheMode(String cacheMode) {
        MShareHelper.write(KEY_CACHE_MODE, cacheMode);
    }

    public static String getLocalCacheMode() {
        return MShareHelper.readString(KEY_LOCAL_CACHE_MODE, "");
    }

    public static void setLocalCacheMode(String cacheMode) {
        MShareHelper.write(KEY_LOCAL_CACHE_MODE, cacheMode);
    }

    /**
     * Hosts listed (comma separated) in Orange app_config "cacheHitStatBlackList" send no cache-hit
     * statistics.
     */
    public static boolean isCacheHitStatBlackList(String host) {
        String list = getOrangeAppConfig("cacheHitStatBlackList");
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (host.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * CDN url of the schema script last downloaded.
     */
    public static String getSchemaJs() {
        return MShareHelper.readString(KEY_SCHEMA_JS, "");
    }

    public static void setSchemaJs(String url) {
        MShareHelper.write(KEY_SCHEMA_JS, url);
    }

    public static String getSchemaJsCachePath() {
        return AppInfo.getApplication().getFilesDir() + File.separator + "schema_js";
    }

    /**
     * Under the cache dir, which the app's FileProvider shares for the install intent.
     */
    public static String getApkCachePath() {
        return AppInfo.getApplication().getCacheDir() + File.separator + "apks";
    }

    // ---------------- Orange ----------------

    public static void setNativeViewEnable(String enable) {
        sNativeViewEnable = enable;
    }

    public static boolean nativeViewEnable() {
        return TextUtils.equals("1", sNativeViewEnable);
    }

    public static void setMiniPercent(String miniPercent) {
        sMiniPercent = miniPercent;
    }

    /**
     * A value of the Orange namespace "app_config"; null when absent.
     */
    public static String getOrangeAppConfig(String key) {
        return OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key, null);
    }

    /**
     * Biz code of the Alipay certification, from Orange app_config "certifyBizCode" (empty:
     * AlipayUserCertify uses its default).
     */
    public static AlipayUserCertify.IBizCodeProvider getBizCodeProvider() {
        return new AlipayUserCertify.IBizCodeProvider() {
            @Override
            public String getBizCode() {
                return getOrangeAppConfig("certifyBizCode");
            }
        };
    }

    // ---------------- roles ----------------

    public static void setRoleType(String roleType) {
        MShareHelper.write(KEY_ROLE_TYPE, roleType);
    }

    public static void removeAllRole() {
        MShareHelper.remove(KEY_ROLE_TYPE);
    }

    // ---------------- UI state ----------------

    public static boolean isShowHomeGuide() {
        return MShareHelper.read(KEY_SHOW_HOME_GUIDE, true);
    }

    public static void setShowHomeGuide(boolean show) {
        MShareHelper.write(KEY_SHOW_HOME_GUIDE, show);
    }

    public static String getOrderHistorySearch() {
        return MShareHelper.readString(KEY_ORDER_HISTORY_SEARCH, "");
    }

    public static void setOrderHistorySearch(String json) {
        MShareHelper.write(KEY_ORDER_HISTORY_SEARCH, json);
    }

    public static boolean newTaskSoundEnable() {
        return MShareHelper.read(KEY_NEW_TASK_SOUND, true);
    }

    public static void setNewTaskSoundEnable(boolean enable) {
        MShareHelper.write(KEY_NEW_TASK_SOUND, enable);
    }

    public static int getMarketPopNum() {
        return MShareHelper.read(KEY_MARKET_POP_NUM, 0);
    }

    public static void setMarketPopNum(int num) {
        MShareHelper.commit(KEY_MARKET_POP_NUM, num);
    }

    public static long getMarketPopTime() {
        return MShareHelper.read(KEY_MARKET_POP_TIME, 0L);
    }

    public static void setMarketPopTime(long time) {
        MShareHelper.write(KEY_MARKET_POP_TIME, time);
    }

    // ---------------- H5 pages ----------------

    /**
     * Origin of the H5 pages for the current mtop environment, e.g. "https://pre.localhost".
     */
    public static String geUrlHead() {
        return origin(PORT_MY);
    }

    public static String getMainUrl() {
        return origin(null) + "/app/aser/msf-worker-app/index.html";
    }

    /**
     * Work order detail page; callers append "#" and the route.
     */
    public static String getDetailUrl() {
        return origin(PORT_DETAIL) + "/app/aser/msf-worker-detail/index.html";
    }

    public static String getAssistantDetailUrl() {
        return origin(PORT_DETAIL) + "/app/aser/msf-supply-detail/index.html";
    }

    public static String getSignInUrl() {
        return origin(PORT_SIGNIN) + "/app/aser/msf-worker-signin/index.html?hideNavbar=1";
    }

    public static String getSchoolUrl() {
        return origin(PORT_SCHOOL) + "/app/aser/msf-worker-school/index.html";
    }

    public static String getSettingsUrl() {
        return origin(PORT_MY) + "/app/aser/msf-worker-my/settings.html";
    }

    public static String getWalletRecordUrl() {
        return origin(PORT_MY) + "/app/aser/msf-worker-my/walletRecord.html?hideNavbar=1";
    }

    public static String getWalletDrawCashUrl() {
        return origin(PORT_MY) + "/app/aser/msf-worker-my/drawCash.html";
    }

    public static String getQualityTestHomeUrl() {
        return origin(null) + "/app/aser/msf-quality-test/index.html";
    }

    /**
     * A page asking for the sign-in of the user: the login host, or a login.htm path.
     */
    public static boolean isLoginUri(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        String path = uri.getPath();
        return uri.getHost().startsWith("login.") || (path != null && path.endsWith("/login.htm"));
    }

    private static String origin(String debugPortKey) {
        String ip = MShareHelper.readString(KEY_DEBUG_IP, "");
        if (!TextUtils.isEmpty(ip) && debugPortKey != null) {
            String port = MShareHelper.readString(debugPortKey, "");
            if (!TextUtils.isEmpty(port)) {
                return "http://" + ip + ":" + port;
            }
        }
        String host = System.getProperty(KEY_H5_HOST);
        if (TextUtils.isEmpty(host)) {
            host = MShareHelper.readString(KEY_H5_HOST, DEFAULT_H5_HOST);
        }
        if (MConfig.isPre()) {
            host = "pre." + host;
        } else if (MConfig.isDebug()) {
            host = "daily." + host;
        }
        return "https://" + host;
    }
}

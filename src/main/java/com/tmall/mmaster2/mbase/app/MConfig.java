/*
 * Holds app-wide constants and the current mtop environment, which is persisted as an integer
 * index in shared preferences. init maps the stored index back to an environment; the setters
 * update the field and the stored index together, and the query methods compare against it.
 */
package com.tmall.mmaster2.mbase.app;

import com.tmall.mmaster2.mbase.utils.MShareHelper;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * MConfig
 */
public class MConfig {
    public static final String APP_TAG = "Msf";
    public static final String LOG_MMASTER_PREFIX = "MMaster.";

    public static final String AEM_APPID = "<AEM_APPID>";

    public static final String APPKEY_DEBUG = "<MTOP_APPKEY_DEBUG>";
    public static final String APPKEY_ONLINE = "<MTOP_APPKEY_ONLINE>";

    public static final String DEFAULT_SHARE_FILE_NAME = "PERFERENCE";
    public static final String FAIL_IMAGE_SHARE_FILE_NAME = "msf_fail_image";

    /**
     * Package-private so AppInfo.getAppkey can read it directly; it is null until init runs.
     */
    static EnvModeEnum mtopEnv;
    static String TTID_DEFAULT = "600000";

    public static final String SHARE_KEY_MTOP_ENV = "ENV_INDEX";

    public static final String CHANNEL_META_KEY = "mmaster_channel";

    public static final String MTL_IDENTIFIER = "tmall_mmaster";

    /**
     * MConfig initialize
     */
    public static void init() {
        // Without a stored index this defaults to ONLINE's own env mode.
        int envIndex = MShareHelper.read(SHARE_KEY_MTOP_ENV, EnvModeEnum.ONLINE.getEnvMode());
        // Index 2 maps to TEST, 1 to PREPARE, and any other value to ONLINE.
        mtopEnv = (envIndex == 2) ? EnvModeEnum.TEST : (envIndex == 1 ? EnvModeEnum.PREPARE : EnvModeEnum.ONLINE);
    }

    public static void setMtopEnv(EnvModeEnum envIndex) {
        mtopEnv = envIndex;
        // The enum's env mode is stored, and init reads back only modes 1 and 2 as non-ONLINE, so
        // any other environment returns as ONLINE after a restart.
        MShareHelper.commit(SHARE_KEY_MTOP_ENV, envIndex.getEnvMode());
    }

    public static void setMtopEnv(int index) {
        // The int overload uses the same mapping as init before delegating.
        setMtopEnv((index == 2) ? EnvModeEnum.TEST : (index == 1 ? EnvModeEnum.PREPARE : EnvModeEnum.ONLINE));
    }

    public static EnvModeEnum getMtopEnv() {
        return mtopEnv;
    }

    public static boolean isOnline() {
        return EnvModeEnum.ONLINE == mtopEnv;
    }

    public static boolean isPre() {
        return EnvModeEnum.PREPARE == mtopEnv;
    }

    public static boolean isDebug() {
        return EnvModeEnum.TEST == mtopEnv;
    }
}

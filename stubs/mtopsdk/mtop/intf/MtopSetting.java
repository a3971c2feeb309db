/*
 * Stand-in for the mtop SDK's global settings: it keeps the app key index, sign type and app version per
 * app key (the in-process server needs no signing, so they are only kept).
 */
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MtopSetting {

    private static final Map<String, int[]> APP_KEY_INDEX = new ConcurrentHashMap<>();
    private static final Map<String, String> APP_VERSION = new ConcurrentHashMap<>();

    private MtopSetting() {
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        APP_KEY_INDEX.put(instanceId, new int[]{onlineIndex, dailyIndex});
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (appVersion != null) {
            APP_VERSION.put(instanceId, appVersion);
        }
    }

    public static String getAppVersion(String instanceId) {
        return APP_VERSION.get(instanceId);
    }
}

/*
 * Maps several alias app names to one real app name through a fixed table filled once at class
 * load; getRealAppName returns null for any name not in the table, including the real name itself.
 */
package com.tmall.mmaster2.mmodule.webview;

import java.util.HashMap;
import java.util.Map;

public class MSFAppAliasConfig {
    public static final Map<String, String> MSF_APP_ALIAS;

    static {
        MSF_APP_ALIAS = new HashMap<>();
        MSF_APP_ALIAS.put("msf-app", "mmaster-app");
        MSF_APP_ALIAS.put("msf-app-index", "mmaster-app");
        MSF_APP_ALIAS.put("mmaster-app-pre", "mmaster-app");
        MSF_APP_ALIAS.put("msf-app-dev-index", "mmaster-app");
    }

    /**
     *
     * @param appName
     * @return 如果appName找不到返回空，找到则返回app name
     */
    public static String getRealAppName(String appName) {
        return MSF_APP_ALIAS.get(appName);
    }
}

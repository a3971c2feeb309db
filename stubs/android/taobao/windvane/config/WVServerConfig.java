/*
 * Stand-in for WindVane's server-side URL config: a third-party URL is an http(s) page whose host
 * is not one of the app's trusted hosts (see WindVaneSDK).
 */
package android.taobao.windvane.config;

import android.taobao.windvane.WindVaneSDK;

public class WVServerConfig {
    public static boolean isThirdPartyUrl(String url) {
        return WindVaneSDK.httpHost(url) != null && !WindVaneSDK.isTrustedUrl(url);
    }
}

/*
 * Stand-in for WindVane's SDK entry: keeps the init parameters, environment and log switch, and
 * decides which pages may use the JS bridge. Trusted pages are those whose host is, or is under, a
 * host listed in the app's manifest setting (application meta-data, comma-separated):
 *   <meta-data android:name="windvane.trusted_hosts" android:value="pages.example.com,localhost"/>
 * read once by init. Without it no page is trusted.
 */
package android.taobao.windvane;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WindVaneSDK {
    public static final String META_TRUSTED_HOSTS = "windvane.trusted_hosts";

    private static volatile boolean logOpen;
    private static volatile List<String> trustedHosts = Collections.emptyList();

    public static void init(Application application, WVAppParams params) {
        List<String> hosts = new ArrayList<>();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String value = meta == null ? null : meta.getString(META_TRUSTED_HOSTS);
            if (value != null) {
                for (String host : value.split(",")) {
                    if (!host.trim().isEmpty()) {
                        hosts.add(host.trim().toLowerCase(Locale.ROOT));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        trustedHosts = hosts;
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static boolean isTrustedUrl(String url) {
        String host = httpHost(url);
        if (host == null) {
            return false;
        }
        for (String trusted : trustedHosts) {
            if (host.equals(trusted) || host.endsWith("." + trusted)) {
                return true;
            }
        }
        return false;
    }

    /** Lower-case host of an http(s) URL, else null. */
    public static String httpHost(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return null;
        }
        return uri.getHost().toLowerCase(Locale.ROOT);
    }
}

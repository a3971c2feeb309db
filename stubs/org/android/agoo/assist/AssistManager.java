/*
 * Stand-in for the push service's vendor-channel manager. init picks the device maker's channel from
 * Build.MANUFACTURER and calls its register callback, with the vendor keys from the app's manifest
 * meta-data (none on other devices, e.g. under Robolectric). reportToken keeps the vendor token.
 */
package org.android.agoo.assist;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class AssistManager {
    private static Application sApplication;

    public static void init(Application application, AssistCallback callback) {
        sApplication = application;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Bundle meta = metaData(application);
        if (maker.contains("huawei")) {
            callback.onRegisterHuawei(application, meta.getString("com.huawei.hms.client.appid"));
        } else if (maker.contains("honor")) {
            callback.onRegisterHonor(application);
        } else if (maker.contains("xiaomi")) {
            callback.onRegisterXiaomi(application, meta.getString("XIAOMI_APPID"), meta.getString("XIAOMI_APPKEY"));
        } else if (maker.contains("oppo") || maker.contains("oneplus") || maker.contains("realme")) {
            callback.onRegisterOppo(application, meta.getString("OPPO_APPKEY"), meta.getString("OPPO_APPSECRET"));
        } else if (maker.contains("vivo")) {
            callback.onRegisterVivo(application);
        } else if (maker.contains("meizu")) {
            callback.onRegisterFlyme(application, meta.getString("MEIZU_APPID"), meta.getString("MEIZU_APPKEY"));
        }
    }

    public static void reportToken(String token) {
        if (sApplication != null) {
            sApplication.getSharedPreferences("agoo_assist", Context.MODE_PRIVATE).edit()
                    .putString("token", token).putString("maker", Build.MANUFACTURER).apply();
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }
}

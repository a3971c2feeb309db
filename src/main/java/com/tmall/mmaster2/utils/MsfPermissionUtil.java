package com.tmall.mmaster2.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tmall.mmaster2.mbase.app.AppInfo;

/**
 * Remembers the user's answer to the app's own permission requests ("true" granted, "false"
 * denied) per scene key: permission_camera, permission_location, permission_external_storage.
 * A scene denied before is not asked again, unless the permission has since been granted in the
 * system settings.
 */
public class MsfPermissionUtil {
    private static final String SP_NAME = "msf_permission_issue";

    private static SharedPreferences getShare() {
        return AppInfo.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPermissionDeniedInner(String key) {
        if (!"false".equals(getShare().getString(key, null))) {
            return false;
        }
        String permission = toPermission(key);
        if (permission != null && ContextCompat.checkSelfPermission(AppInfo.getApplication(), permission)
                == PackageManager.PERMISSION_GRANTED) {
            updatePermissionIssue(key, "true");
            return false;
        }
        return true;
    }

    public static void updatePermissionIssue(String key, String value) {
        getShare().edit().putString(key, value).apply();
    }

    private static String toPermission(String key) {
        if ("permission_camera".equals(key)) {
            return Manifest.permission.CAMERA;
        } else if ("permission_location".equals(key)) {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        } else if ("permission_external_storage".equals(key)) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return null;
    }
}

/*
 * Thin wrappers over ActivityCompat for requesting and checking runtime permissions, plus two ways
 * of asking PackageManager whether a package is installed. The request methods only start the
 * system request. The results arrive in the activity's permission callback, where
 * verifyPermissions can check the grant codes and findDeniedPermissions can build the list of
 * permissions to request again.
 */
package com.tmall.mmaster2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * resultCode is the request code passed back to the activity's permission result callback, so
     * it identifies which request completed.
     */
    public static void reqPermission(Activity context, String permission, int resultCode) {
        String[] permissions = new String[1];
        permissions[0] = permission;
        reqPermissions(context, permissions, resultCode);
    }

    public static void reqPermissions(Activity context, String[] permissions, int resultCode) {
        ActivityCompat.requestPermissions(context, permissions, resultCode);
    }

    public static void reqPermissions(Activity context, List<String> permissionList, int resultCode) {
        // Converts the list to an array in the same order; the list must not be null.
        reqPermissions(context, permissionList.toArray(new String[permissionList.size()]), resultCode);
    }

    public static boolean isGrant(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean verifyPermissions(int[] grantResults) {
        // Starts false for an empty array, so no results count as not granted; otherwise every
        // entry must be PERMISSION_GRANTED.
        boolean granted = grantResults.length >= 1;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        return granted;
    }

    /**
     * Keeps the input order and returns an empty list when everything is already granted;
     * permissions must not be null.
     */
    public static List<String> findDeniedPermissions(Context context, String[] permissions) {

        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (!isGrant(context, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;

    }

    /**
     * 判断当前应用是否安装
     * @param context
     * @param pkgName
     * @return true：已安装，false：未安装
     */
    public static boolean checkAppInstalledByException(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            // Flags 0 requests only basic package info; NameNotFoundException is the not-installed
            // case and maps to false below.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 通过pm list方式获取应用是否安装
     * @param context
     * @param pkgName
     * @return  true：已安装，false：未安装
     */
    public static boolean checkAppInstalledByApplication(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package and compares names exactly; a null or empty list counts as
        // not installed.
        List<PackageInfo> info = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }
}

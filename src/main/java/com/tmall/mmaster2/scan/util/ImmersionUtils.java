/*
 * Reads the system status bar height and decides whether immersion is supported. Support requires
 * API level 21 or higher and an exact match of the device's manufacturer and model against a fixed
 * set of strings.
 */
package com.tmall.mmaster2.scan.util;

import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ImmersionUtils {

    public static final String TAG = "ImmersionUtils";
    public static final String KEY_SUPPORT_IMMERSION = "scan_support_immersion";
    /**
     * Entries have the form "MANUFACTURER/MODEL" and are matched exactly and case-sensitively.
     * Devices not listed are never supported.
     */
    private static Set<String> deviceSet = new HashSet<>();
    static {
        deviceSet.add("HUAWEI/CLT-TL01");
        deviceSet.add("HUAWEI/COL-AL10");
        deviceSet.add("Xiaomi/MI 8 SE");
        deviceSet.add("Xiaomi/MIX 2S");
        deviceSet.add("vivo/vivo NEX A");
        deviceSet.add("vivo/vivo Y83");
        deviceSet.add("HUAWEI/KNT-UL10");
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name. A missing resource gives 0, so the method then
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isSupportImmersion() {
        // 判断手机版本是否支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the set is never consulted.
            return false;
        }
        // For example, manufacturer "Xiaomi" and model "MIX 2S" give "Xiaomi/MIX 2S", which is in
        // the set.
        String manuON = Build.MANUFACTURER + "/" + Build.MODEL;
        if (deviceSet.contains(manuON)) {
            return true;
        }
        return false;
    }
}

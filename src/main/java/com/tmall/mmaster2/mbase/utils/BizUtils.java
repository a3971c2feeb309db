package com.tmall.mmaster2.mbase.utils;

import android.text.TextUtils;

/**
 * Business helpers.
 */
public class BizUtils {

    /**
     * Compares dotted versions part by part as numbers: ("1.10.0", "1.9.9") is greater than 0.
     * A missing part counts as 0 and a non-numeric part as 0.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? toLong(parts1[i]) : 0;
            long v2 = i < parts2.length ? toLong(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long toLong(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

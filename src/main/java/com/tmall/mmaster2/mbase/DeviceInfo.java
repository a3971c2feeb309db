/*
 * Checks whether the device lists the ARM ABIs this code cares about by scanning the platform's
 * supported-ABI arrays.
 */
package com.tmall.mmaster2.mbase;

import android.os.Build;

public class DeviceInfo {
    public static final String ARMEABI_V7A = "armeabi-v7a";
    public static final String ARM64_V8A = "arm64-v8a";

    public static boolean isSupportArm64V8a() {
        // Only the 64-bit list is searched, using an exact, case-sensitive match on "arm64-v8a".
        String[] abiList = Build.SUPPORTED_64_BIT_ABIS;
        if (abiList != null) {
            for (int i = 0; i < abiList.length; i++) {
                if (ARM64_V8A.equals(abiList[i])) {
                    return true;
                }
            }
        }

        return false;
    }
    public static boolean isSupportArmeabiV7a() {
        // Only the 32-bit list is searched here, so a device whose list lacks "armeabi-v7a"
        // returns false.
        String[] abiList = Build.SUPPORTED_32_BIT_ABIS;
        if (abiList != null) {
            for (int i = 0; i < abiList.length; i++) {
                if (ARMEABI_V7A.equals(abiList[i])) {
                    return true;
                }
            }
        }

        return false;
    }
}

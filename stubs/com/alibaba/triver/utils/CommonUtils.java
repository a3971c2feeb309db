/* Stand-in for the container's switches. The stand-in has no authorisation-settings page, so its menu entrance stays closed. */
package com.alibaba.triver.utils;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean closeMenuAuthSettingEntrance() {
        return true;
    }
}

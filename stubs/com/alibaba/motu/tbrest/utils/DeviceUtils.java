/*
 * Stand-in for the crash-report upload SDK's device helper: the device id is the UT device id.
 */
package com.alibaba.motu.tbrest.utils;

import android.content.Context;

import com.ut.device.UTDevice;

public class DeviceUtils {

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}

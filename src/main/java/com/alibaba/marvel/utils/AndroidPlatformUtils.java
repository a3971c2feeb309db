/*
 * Two Android helpers: one saves raw BGRA pixel bytes as a PNG file through ImageUtils, and the
 * other reads a remote OrangeConfig value with a fallback.
 */
package com.alibaba.marvel.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class AndroidPlatformUtils {
    public static void saveBrgaToPng(byte [] brag_data, int width, int height, String filename, int quality) {
        Bitmap bitmap = ImageUtils.createBitmapByBgraData(brag_data, width, height);
        ImageUtils.writeBitmapToPng(bitmap, filename, quality);
    }

    public static String getOrangeConfig(String groupname, String key, String defValue) {
        // The lookup uses a null default, so a missing value and an empty string both resolve to
        // defValue.
        String value = OrangeConfig.getInstance().getConfig(groupname, key, null);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}

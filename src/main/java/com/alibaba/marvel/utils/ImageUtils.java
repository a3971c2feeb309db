/*
 * Bitmap helpers of AndroidPlatformUtils: turns the engine's raw BGRA pixels into a Bitmap and
 * writes a Bitmap to a PNG file.
 */
package com.alibaba.marvel.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Four bytes per pixel in the order B, G, R, A, row by row.
     */
    public static Bitmap createBitmapByBgraData(byte[] bgra, int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int p = i * 4;
            colors[i] = (bgra[p + 3] & 0xff) << 24 | (bgra[p + 2] & 0xff) << 16
                    | (bgra[p + 1] & 0xff) << 8 | (bgra[p] & 0xff);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    public static boolean writeBitmapToPng(Bitmap bitmap, String filename, int quality) {
        try (FileOutputStream out = new FileOutputStream(filename)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "write png fail: " + filename, e);
            return false;
        }
    }
}

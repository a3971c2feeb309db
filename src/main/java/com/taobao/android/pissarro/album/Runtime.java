package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between the screens of one flow in memory, too big for an intent: the camera's
 * capture (to the clip screen) and the clipped picture (to the editor).
 */
public class Runtime {

    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static void setCaptureBitmap(Bitmap bitmap) {
        sCaptureBitmap = bitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    public static void setClipBitmap(Bitmap bitmap) {
        sClipBitmap = bitmap;
    }

    /**
     * Drops the clipped picture; the editor that got it has copied what it keeps.
     */
    public static void recycleClip() {
        sClipBitmap = null;
    }
}

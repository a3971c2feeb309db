/*
 * Stand-in for the image decoder. It really decodes with Android's BitmapFactory (the "system"
 * decoder, which forceDegrade2System selects; it is the only one here), lending temporary storage
 * from the bytes pool. canSupport answers from the SDK level the system decoder needs per format.
 */
package com.taobao.pexode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.taobao.pexode.mimetype.MimeType;

public final class Pexode {
    private static final int TEMP_STORAGE = 16 * 1024;
    private static BytesPool sBytesPool;

    private Pexode() {
    }

    public static void setBytesPool(BytesPool pool) {
        sBytesPool = pool;
    }

    /** The system decoder needs no preparation. */
    public static void prepare(Context context) {
    }

    /** Only the system decoder exists here, so there is nothing to switch. */
    public static void forceDegrade2System(boolean force) {
    }

    public static boolean canSupport(MimeType mimeType) {
        return mimeType != null && Build.VERSION.SDK_INT >= mimeType.getMinSdk();
    }

    public static Bitmap decode(byte[] data, BitmapFactory.Options options) {
        byte[] temp = sBytesPool != null ? sBytesPool.take(TEMP_STORAGE) : null;
        try {
            options.inTempStorage = temp;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } finally {
            options.inTempStorage = null;
            if (sBytesPool != null) {
                sBytesPool.offer(temp);
            }
        }
    }
}

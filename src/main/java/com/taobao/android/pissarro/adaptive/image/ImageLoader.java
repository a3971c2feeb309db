/*
 * display checks an LRU cache keyed by path and requested size; on a miss it decodes on one of two
 * worker threads, caches the bitmap and posts success or failure to the main thread. decode reads
 * the bounds first, then picks a power-of-two sample size that keeps the picture at least as large
 * as the requested size. open accepts content URIs or plain file paths.
 */
package com.taobao.android.pissarro.adaptive.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures (file paths or content URIs) off the main thread with BitmapFactory, scaled down
 * to fit the options' size, and answers on the main thread. Recent pictures are kept in memory.
 */
public class ImageLoader {

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 16 MB budget counted in bitmap bytes; least recently used entries are evicted first.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public void display(final String path, ImageOptions options, final ImageLoaderListener listener) {
        final int width = options == null ? 0 : options.getOverrideWidth();
        final int height = options == null ? 0 : options.getOverrideHeight();
        // Size is part of the key, so one file at two sizes is cached twice, e.g. /a.jpg@200x200
        // and /a.jpg@0x0.
        final String key = path + "@" + width + "x" + height;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            // A cache hit answers synchronously on the caller's thread, not through the handler.
            listener.onSuccess(new ImageResult(new BitmapDrawable(Resources.getSystem(), cached)));
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null path or an unreadable picture gives a null bitmap and ends in onFailure.
                final Bitmap bitmap = path == null ? null : decode(path, width, height);
                if (bitmap != null) {
                    mCache.put(key, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.onFailure();
                        } else {
                            listener.onSuccess(new ImageResult(new BitmapDrawable(Resources.getSystem(), bitmap)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes at the largest power-of-two step down that still covers the size, e.g. 4000x3000 for
     * 1080x1920 is read at half size.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only pass: allocates no pixels and only fills outWidth and outHeight.
        decodeStream(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // A zero or negative size on either side decodes at full size.
        if (width > 0 && height > 0) {
            // Doubles while the next step still covers the target in both dimensions. Example:
            // 4000x3000 for 1000x700 goes 1, 2 (2000x1500), 4 (1000x750), then stops since 500 <
            // 1000, decoding at 1000x750.
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static InputStream open(String path) throws IOException {
        // Paths starting with content: go through the app's ContentResolver; anything else is
        // opened as a file.
        if (path.startsWith("content:")) {
            return com.blankj.utilcode.util.Utils.getApp().getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(path);
    }
}

/*
 * Stand-in for the image loading library. It really loads: http(s) URLs through HttpURLConnection
 * (or, for what the replacement server serves, LocalServer.open), content/file/android.resource
 * URIs through the ContentResolver, plain paths from files; decodes with Pexode (BitmapFactory),
 * keeps bitmaps in a memory cache and, once set up, downloads in a disk cache. Loads run on
 * worker threads; results are delivered on the main thread.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.taobao.phenix.builder.BytesPoolBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Phenix {
    private static final Phenix sInstance = new Phenix();

    private Context mContext;
    private File mDiskCacheDir;
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private Handler mMainHandler;
    private final BytesPoolBuilder mBytesPoolBuilder = new BytesPoolBuilder();
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The request each view waits for; a new request into the same view cancels the older one. */
    final Map<ImageView, PhenixTicket> mViewTickets = new WeakHashMap<>();

    public static Phenix instance() {
        return sInstance;
    }

    public Phenix with(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    /** There is no generic type check in this loader. */
    public Phenix skipGenericTypeCheck(boolean skip) {
        return this;
    }

    /** Nothing is left to build: the loader is ready once it has a context. */
    public void build() {
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return mBytesPoolBuilder;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public synchronized void enableDiskCache(String name) {
        if (mContext != null) {
            mDiskCacheDir = new File(mContext.getCacheDir(), name);
            mDiskCacheDir.mkdirs();
        }
    }

    public synchronized void setThreadCount(int count) {
        mExecutor.shutdown();
        mExecutor = Executors.newFixedThreadPool(count);
    }

    /** Cancels the requests of views shown in this context (an activity going away). */
    public void cancel(Context context) {
        synchronized (mViewTickets) {
            for (ImageView view : new ArrayList<>(mViewTickets.keySet())) {
                if (view != null && view.getContext() == context) {
                    mViewTickets.remove(view).cancel();
                }
            }
        }
    }

    Context context(ImageView view) {
        return mContext != null ? mContext : view != null ? view.getContext().getApplicationContext() : null;
    }

    synchronized File diskCacheDir() {
        return mDiskCacheDir;
    }

    synchronized void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    synchronized void postMain(Runnable runnable) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(runnable);
    }

    LruCache<String, Bitmap> memoryCache() {
        return mMemoryCache;
    }
}

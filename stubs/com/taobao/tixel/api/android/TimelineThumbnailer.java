/*
 * Stand-in for the video SDK's TimelineThumbnailer: frames of a video at given times (a list, or evenly
 * over a range), taken with Android's MediaMetadataRetriever on a background thread, scaled to the image
 * size and handed to the progress callback on the main thread, one by one with their index.
 */
package com.taobao.tixel.api.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TimelineThumbnailer {
    private final Context context;
    private final String path;
    private final Uri uri;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int imageSize = 120;
    private long[] timesMs = new long[0];
    private ProgressCallback callback;
    private volatile boolean cancelled;

    public interface ProgressCallback {
        void onProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap);
    }

    public TimelineThumbnailer(Context context, String path, Uri uri) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.path = path;
        this.uri = uri;
    }

    /** Longest side of each thumbnail, in pixels. */
    public void setImageSize(int size) {
        imageSize = size;
    }

    public void setOnProgressCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setTimeList(long[] timesMs) {
        this.timesMs = timesMs.clone();
    }

    /** count times evenly spread from startMs to endMs. */
    public void setTimeRange(long startMs, long endMs, int count) {
        timesMs = new long[Math.max(0, count)];
        for (int i = 0; i < timesMs.length; i++) {
            timesMs[i] = count == 1 ? startMs : startMs + (endMs - startMs) * i / (count - 1);
        }
    }

    public void start() {
        cancelled = false;
        long[] times = timesMs.clone();
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (!TextUtils.isEmpty(path)) {
                    retriever.setDataSource(path);
                } else {
                    retriever.setDataSource(context, uri);
                }
                for (int i = 0; i < times.length && !cancelled; i++) {
                    Bitmap frame = retriever.getFrameAtTime(times[i] * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Bitmap scaled = frame == null ? null : scale(frame);
                    int index = i;
                    main.post(() -> {
                        if (callback != null && !cancelled) {
                            callback.onProgress(this, index, scaled);
                        }
                    });
                }
            } catch (RuntimeException ignored) {
                // an unreadable video gives no thumbnails
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing more to free
                }
            }
        }, "TimelineThumbnailer").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private Bitmap scale(Bitmap frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int longest = Math.max(w, h);
        if (imageSize <= 0 || longest <= imageSize) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, Math.max(1, w * imageSize / longest), Math.max(1, h * imageSize / longest), true);
    }
}

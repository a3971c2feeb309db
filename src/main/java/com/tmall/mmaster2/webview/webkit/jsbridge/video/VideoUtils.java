/*
 * Holds shared constants for video selection, preview and trimming, plus two helpers.
 * shootVideoThumbInBackground pulls evenly spaced frames between two millisecond positions on a
 * background executor and hands each scaled frame to a callback. trim converts a millisecond range
 * to microseconds, delegates to the imported VideoUtil, and relays its callbacks to a
 * VideoTrimListener. Screen-based sizes are computed once when the class loads.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.taobao.taopai.utils.VideoUtil;
import com.tmall.mmaster2.mbase.utils.ScreenUtils;
import com.tmall.mmaster2.utils.DensityUtils;

import java.util.concurrent.TimeUnit;

public class VideoUtils {

    private static final String TAG = "VideoUtils";

    /**
     * Intent extra key that VideoPreviewActivity reads for the path to play.
     */
    public static final String VIDEO_PATH_KEY = "video-path";

    public static final String VIDEO_PATH_URI_KEY = "video-uri";

    public static final long MIN_SHOOT_DURATION = 3000L;

    /**
     * Default clip length limit that VideoSelectActivity uses when no "duration" extra is given.
     */
    public static final int VIDEO_MAX_TIME = 10;
    public static final int MAX_COUNT_RANGE = 10;

    /**
     * Static final, so it is computed once at class load and does not follow later changes in
     * screen width.
     */
    public static final int SCREEN_WIDTH_FULL = ScreenUtils.getWidth();

    public static final int RECYCLER_VIEW_PADDING = DensityUtils.dip2px(35);

    /**
     * The frame strip spans the full width minus the padding on both sides. For example, 1080 px
     * with 35 dp at 3x density (105 px) gives 1080 - 210 = 870 px.
     */
    public static final int VIDEO_FRAMES_WIDTH = SCREEN_WIDTH_FULL - 2 * RECYCLER_VIEW_PADDING;

    public static final int THUMB_HEIGHT = DensityUtils.dip2px(50);

    public static void shootVideoThumbInBackground(final Context context, int thumbWidth, final Uri videoUri,
                                                   final int totalThumbsCount, final long startPosition,
                                                   final long endPosition, final SingleCallback<Bitmap, Integer> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                    mediaMetadataRetriever.setDataSource(context, videoUri);
                    // Retrieve media data use microsecond
                    long interval = (endPosition - startPosition) / (totalThumbsCount - 1);
                    for (long i = 0; i < totalThumbsCount; ++i) {
                        long frameTime = startPosition + interval * i;
                        // Positions are in milliseconds but the retriever takes microseconds,
                        // hence the multiplication by 1000.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                        try {
                            if (bitmap != null) {
                                // Each frame is scaled to thumbWidth by THUMB_HEIGHT without
                                // filtering. If scaling throws, the error is logged and the
                                // unscaled frame is still delivered.
                                bitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, THUMB_HEIGHT, false);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            // Frames that cannot be decoded are skipped, so the callback can fire
                            // fewer than totalThumbsCount times. The second argument is the
                            // interval in milliseconds.
                            callback.onSingleCallback(bitmap, (int) interval);
                        }
                    }
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                } catch (final Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of the
                    // callback.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static void trim(String input, String output, long startMs, long endMs, final VideoTrimListener callback) {
        // The trimmer takes microseconds, so 1500 ms becomes 1500000.
        final long startM = TimeUnit.MILLISECONDS.toMicros(startMs);
        final long endM = TimeUnit.MILLISECONDS.toMicros(endMs);

        // Each trimmer callback is passed on to the listener when one is given, and is also
        // logged.
        VideoUtil.trimVideo(startM, endM, input, output, new VideoUtil.ITrimVideoCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "VideoUtil onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(String s, String s1) {
                if (callback != null) {
                    callback.onFail(s, s1);
                }
                Log.d(TAG, "VideoUtil onFail s=" + s + ";s1=" + s1);
            }

            @Override
            public void onProgress(int v) {
                if (callback != null) {
                    callback.onProgress(v);
                }
                Log.d(TAG, "VideoUtil onProgress=" + v);
            }
        });

    }


}

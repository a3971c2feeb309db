/*
 * Stand-in for the video SDK's MediaJoinTaskBuilder. The job runs on an RxJava io thread (results on the main thread) with Android's
 * MediaExtractor and MediaMuxer: each clip's time range is copied (no re-encoding) from its source into its
 * output file, then all clips are joined one after another into the output path. There is no transcoder
 * here, so the crop and scale requests are not applied: a clip keeps its source picture, and
 * outWidth/outHeight report that size.
 */
package com.taobao.tixel.api.media.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class MediaJoinTaskBuilder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MediaClipCreateInfo> clips = new ArrayList<>();
    private Context context;
    private File outputPath;

    public interface ProgressCallback {
        void onProgress(Object target, int what, float progress);
    }

    public MediaJoinTaskBuilder setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public MediaJoinTaskBuilder setOutputPath(File outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /** Scales the clip's destination size down so its width is at most maxWidth, keeping the ratio (even sizes). */
    public MediaJoinTaskBuilder fitRectLength(MediaClipCreateInfo clip, int maxWidth) {
        if (maxWidth > 0 && clip.destWidth > maxWidth) {
            clip.destHeight = (int) ((long) clip.destHeight * maxWidth / clip.destWidth) & ~1;
            clip.destWidth = maxWidth & ~1;
        }
        return this;
    }

    public MediaJoinTaskBuilder add(MediaClipCreateInfo clip) {
        clips.add(clip);
        return this;
    }

    public Single<MediaJoinCreateInfo> toSingle(ProgressCallback callback) {
        if (context == null || outputPath == null || clips.isEmpty()) {
            throw new IllegalStateException("context, output path and at least one clip are needed");
        }
        MediaClipCreateInfo[] list = clips.toArray(new MediaClipCreateInfo[0]);
        return Single.fromCallable(() -> {
            for (int i = 0; i < list.length; i++) {
                copyRange(list[i]);
                report(callback, (i + 1f) / (list.length + 1));
            }
            join(list, outputPath);
            report(callback, 1f);
            return new MediaJoinCreateInfo(list, outputPath);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(main::post));
    }

    private void report(ProgressCallback callback, float progress) {
        if (callback != null) {
            main.post(() -> callback.onProgress(this, 0, progress));
        }
    }

    private void copyRange(MediaClipCreateInfo clip) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, clip.uri);
            clip.outWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            clip.outHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0) {
                int w = clip.outWidth;
                clip.outWidth = clip.outHeight;
                clip.outHeight = w;
            }
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + clip.uri, e);
        } finally {
            retriever.release();
        }
        List<Uri> one = new ArrayList<>();
        one.add(clip.uri);
        remux(one, clip.startTimeMs * 1000, clip.endTimeMs * 1000, clip.outputPath, clip.rotation);
    }

    private void join(MediaClipCreateInfo[] list, File out) throws IOException {
        List<Uri> sources = new ArrayList<>();
        for (MediaClipCreateInfo clip : list) {
            sources.add(Uri.fromFile(clip.outputPath));
        }
        remux(sources, 0, Long.MAX_VALUE, out, list[0].rotation);
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Copies the [startUs, endUs) range of every source, one after another, into out. */
    @SuppressLint("WrongConstant")
    private void remux(List<Uri> sources, long startUs, long endUs, File out, int rotation) throws IOException {
        MediaMuxer muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(((rotation % 360) + 360) % 360 / 90 * 90);
        int[] muxTracks = null;
        long offsetUs = 0;
        ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (Uri source : sources) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(context, source, null);
                    int count = extractor.getTrackCount();
                    if (muxTracks == null) {
                        muxTracks = new int[count];
                        for (int t = 0; t < count; t++) {
                            MediaFormat format = extractor.getTrackFormat(t);
                            String mime = format.getString(MediaFormat.KEY_MIME);
                            muxTracks[t] = mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))
                                    ? muxer.addTrack(format) : -1;
                        }
                        muxer.start();
                    }
                    long lastUs = offsetUs;
                    for (int t = 0; t < count && t < muxTracks.length; t++) {
                        if (muxTracks[t] < 0) {
                            continue;
                        }
                        extractor.selectTrack(t);
                        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        long firstUs = -1;
                        while (true) {
                            info.size = extractor.readSampleData(buffer, 0);
                            long timeUs = extractor.getSampleTime();
                            if (info.size < 0 || timeUs < 0 || timeUs >= endUs) {
                                break;
                            }
                            if (firstUs < 0) {
                                firstUs = timeUs;
                            }
                            info.offset = 0;
                            info.presentationTimeUs = offsetUs + timeUs - firstUs;
                            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            muxer.writeSampleData(muxTracks[t], buffer, info);
                            lastUs = Math.max(lastUs, info.presentationTimeUs);
                            extractor.advance();
                        }
                        extractor.unselectTrack(t);
                    }
                    offsetUs = lastUs + 33_000;
                } finally {
                    extractor.release();
                }
            }
            if (muxTracks == null) {
                throw new IOException("no source");
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }
}

/*
 * Trims a video file without re-encoding: a background thread copies the samples of every audio and
 * video track in [startUs, endUs) from input to output with Android's MediaExtractor and MediaMuxer,
 * keeping the rotation, and reports progress (the finished fraction, which the int callback holds as 0 or 1),
 * failure or success on the main thread.
 */
package com.taobao.taopai.utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;

public class VideoUtil {

    public interface ITrimVideoCallback {
        void onSuccess();

        void onFail(String errorType, String errorMsg);

        void onProgress(int progress);
    }

    /**
     * Returns at once and does the work on a new thread named "VideoUtil-trim". Times are in
     * microseconds of the input. Copying starts at the sync sample at or before startUs and stops
     * before the first sample at or past endUs.
     */
    public static void trimVideo(long startUs, long endUs, String input, String output, ITrimVideoCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The muxer opens output for writing, so the output's folders are created first.
                File parent = new File(output).getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                copy(startUs, endUs, input, output, progress -> main.post(() -> callback.onProgress(progress)));
                main.post(callback::onSuccess);
            } catch (Exception e) {
                // On any exception the partial output file is removed before onFail. onFail gets
                // the exception's simple class name and its message, which is "null" when there is
                // none.
                new File(output).delete();
                main.post(() -> callback.onFail(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
            }
        }, "VideoUtil-trim").start();
    }

    private interface Progress {
        void on(int fraction);
    }

    @SuppressLint("WrongConstant")
    private static void copy(long startUs, long endUs, String input, String output, Progress progress) throws Exception {
        // Rotation is read with its own retriever, released in finally, because setOrientationHint
        // must come before muxer.start(). With no rotation tag it stays 0.
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(input);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = r == null ? 0 : Integer.parseInt(r);
        } finally {
            retriever.release();
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            int count = extractor.getTrackCount();
            // Maps each input track to its muxer track. A track whose mime is missing or is
            // neither audio nor video gets -1, and both later loops skip it.
            int[] tracks = new int[count];
            for (int t = 0; t < count; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[t] = mime != null && (mime.startsWith("video/") || mime.startsWith("audio/")) ? muxer.addTrack(format) : -1;
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // First pass sets baseUs to the earliest sync time among kept tracks after seeking to
            // startUs, so output times start near zero. For example, startUs 5,000,000 with a
            // video sync sample at 4,800,000 and an audio sample at 4,990,000 gives baseUs
            // 4,800,000, and the first audio sample is written at 190,000.
            long baseUs = Long.MAX_VALUE;
            for (int t = 0; t < count; t++) {
                if (tracks[t] < 0) {
                    continue;
                }
                extractor.selectTrack(t);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long sampleUs = extractor.getSampleTime();
                if (sampleUs >= 0) {
                    baseUs = Math.min(baseUs, sampleUs);
                }
                extractor.unselectTrack(t);
            }
            // Second pass copies one track at a time. Only that track is selected, so
            // readSampleData returns its samples in order until end of stream (negative size or
            // time) or a sample at or past endUs.
            for (int t = 0; t < count; t++) {
                if (tracks[t] < 0) {
                    continue;
                }
                extractor.selectTrack(t);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    info.size = extractor.readSampleData(buffer, 0);
                    long timeUs = extractor.getSampleTime();
                    if (info.size < 0 || timeUs < 0 || timeUs >= endUs) {
                        break;
                    }
                    info.offset = 0;
                    info.presentationTimeUs = timeUs - baseUs;
                    // Only the sync flag carries over, becoming the muxer's key-frame flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(tracks[t], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(t);
                progress.on((t + 1) / count);
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}

/*
 * Exposes media utilities as static Java methods: frame generation, audio separation and
 * waveforms, reverse video, bitrate recommendation and media inspection. Each one forwards
 * directly to a private native method with the same name and a c prefix. Parameter objects are
 * flattened into string maps with toMap before they reach native code. Results come back as return
 * values, through caller-supplied callbacks, or through caller-owned out-parameters such as a Map
 * or a JString. The class keeps no state of its own.
 */
package com.alibaba.marvel.toolbox;

import com.alibaba.marvel.java.JString;
import com.alibaba.marvel.java.OnFrameCallback;
import com.alibaba.marvel.java.OnNativeDataCallback;
import com.alibaba.marvel.java.OnRevertCallback;

import java.util.Map;

public class ToolBox {
    /**
     * Default lower and upper bounds that the three-argument getRecommendBitrate overload passes
     * to the native recommender.
     */
    private static final int MinBitrate = 3500;
    private static final int MaxBitrate = 8000;

    /**
     * A null param throws NullPointerException in toMap before any native call is made, and the
     * same holds for every other method that takes a param object.
     */
    public static void generateVideoFrame(FrameParam param, OnFrameCallback callback) {
        cGenerateVideoFrame(param.toMap(), callback);
    }

    public static void generateProjectFrame(FrameParam param, OnFrameCallback callback) {
        cGenerateProjectFrame(param.toMap(), callback);
    }

    /**
     * The method returns nothing, so any result has to come back through resultMap, which the
     * caller owns and passes in unchanged.
     */
    public static void getResourceInfo(String mediaUrl, Map<String, String> resultMap) {
        cGetResourceInfo(mediaUrl, resultMap);
    }

    public static int getRecommendBitrate(int width, int height, int fps) {
        // Example: getRecommendBitrate(1920, 1080, 30) behaves the same as
        // getRecommendBitrate(1920, 1080, 30, 3500, 8000).
        return getRecommendBitrate(width, height, fps, MinBitrate, MaxBitrate);
    }

    public static int getRecommendBitrate(int width, int height, int fps, int minBitrate, int maxBitrate) {
        return cGetRecommendBitrate(width, height, fps, minBitrate, maxBitrate);
    }

    public static void separateAudio(SeparateParam param, OnNativeDataCallback callback) {
        cSeparateAudio(param.toMap(), callback);
    }

    public static void generateAudioWaveform(AudioWaveformParam param, OnNativeDataCallback callback) {
        cGenerateAudioWaveform(param.toMap(), callback);
    }

    /**
     * Overload without a callback: the raw PCM bytes and their format go to native code, and the
     * float array it produces is returned directly, with pointCount passed through unchanged.
     */
    public static float[] generateAudioWaveform(byte[] pcmData, int sampleRate, int channelCount, int bitDepth, int pointCount) {
        return cGenerateAudioWaveformSync(pcmData, sampleRate, channelCount, bitDepth, pointCount);
    }

    public static void generateReverseVideo(String mediaUrl, String outputPath) {
        cGenerateReverseVideo(mediaUrl, outputPath);
    }

    public static void generateRevert(String inputMediaUrl, String outputMediaUrl, OnRevertCallback callback) {
        cGenerateRevert(inputMediaUrl, outputMediaUrl, callback);
    }

    public static int isVideoInterlaced(String mediaUrl){
        return cIsVideoInterlaced(mediaUrl);
    }

    public static  String getMediaInfo(String mediaUrl) {
        return cGetMediaInfo(mediaUrl);
    }

    /**
     * The int result comes straight from native code, and reason is a caller-owned holder handed
     * over as is, which is the only channel for anything beyond that int.
     */
    public static int isMediaUnSupported(String mediaUrl, JString reason) {
        return cIsMediaUnSupported(mediaUrl, reason);
    }

    private static native void cGenerateAudioWaveform(Map<String, String> param, OnNativeDataCallback callback);

    private static native float[] cGenerateAudioWaveformSync(byte[] pcmData, int sampleRate, int channelCount, int bitDepth, int pointCount);

    private static native void cGenerateProjectFrame(Map<String, String> param, OnFrameCallback callback);

    private static native void cGenerateReverseVideo(String inputPath, String outputPath);

    private static native void cGenerateRevert(String inputPath, String outputPath, OnRevertCallback callback);

    private static native void cGenerateVideoFrame(Map<String, String> param, OnFrameCallback callback);

    private static native void cGetResourceInfo(String mediaUrl, Map<String, String> resultMap);

    private static native int cGetRecommendBitrate(int width, int height, int fps, int minBitrate, int maxBitrate);

    private static native void cSeparateAudio(Map<String, String> param, OnNativeDataCallback outputCallback);

    private static native int cIsVideoInterlaced(String mediaUrl);

    private static native String cGetMediaInfo(String meidiaUrl);

    private static native int cIsMediaUnSupported(String mediaUrl, JString jresult);

}

/*
 * Answers two codec questions: whether any codec on the device accepts a given MediaFormat, and
 * which encode type to use, which is delegated to HardwareEncodeConfigParser.
 */
package com.alibaba.marvel.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.alibaba.marvel.java.VideoEncodeFormat;

public class CodecUtils {
    public enum EncodeType {
        kH265Hardware, kH264Hardware, kH264Software
    }

    public static boolean isFormatSupport(MediaFormat format) {
        String mine = format.getString(MediaFormat.KEY_MIME);
        if (TextUtils.isEmpty(mine)) {
            return false;
        }

        // ALL_CODECS includes both encoders and decoders, so a match on either one counts as
        // support.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            try {
                // getCapabilitiesForType throws IllegalArgumentException for a codec that lacks
                // this MIME type, so that codec is skipped and the scan goes on to the next one.
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mine);
                if (capabilities != null && capabilities.isFormatSupported(format)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // unsupported
            }
        }

        return false;
    }

    public static EncodeType getEncodeType(VideoEncodeFormat format, boolean encodeWithH264) {
        // A new parser is built on every call, so the device properties it reads lazily are not
        // cached between calls.
        HardwareEncodeConfigParser configParser = new HardwareEncodeConfigParser();
        return configParser.getEncodeType(format, encodeWithH264);
    }

}

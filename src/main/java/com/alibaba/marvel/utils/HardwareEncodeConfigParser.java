/*
 * Chooses the video encode type by combining a check of the device's codec list with a JSON rule
 * set fetched from OrangeConfig. At construction, device properties go into paramMap: sdk, model,
 * brand and cpu name are filled at once, while cores and RAM are read lazily the first time a rule
 * names them. Each format section in the JSON holds black and white arrays of property objects. An
 * object matches when all of its known keys match, and an array matches when any of its objects
 * does. A missing config, malformed JSON or no match at all always yields kH264Software.
 */
package com.alibaba.marvel.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.alibaba.marvel.java.VideoEncodeFormat;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HardwareEncodeConfigParser {
    private static final String KEY_H264   = "h264";
    private static final String KEY_H265   = "h265";
    private static final String KEY_HEVC   = "hevc";
    private static final String KEY_SOFT   = "soft";
    private static final String KEY_WHITE  = "white";
    private static final String KEY_BLACK  = "black";

    private static final String KEY_BRAND     = "brand";
    private static final String KEY_SDK       = "sdk";
    private static final String KEY_MODEL     = "model";
    private static final String KEY_CPU_NAME  = "cpu_name";
    private static final String KEY_CORES     = "cores";
    private static final String KEY_RAMS      = "rams";

    private static final String TYPE_STR      = "str";
    private static final String TYPE_INT      = "int";

    /**
     * Both suffixes are four characters long, and matchMobileProps relies on this when it strips
     * them with length() - 4.
     */
    private static final String POSTFIX_MIN   = "_min";
    private static final String POSTFIX_MAX   = "_max";

    /**
     * value holds the device property and reader is set only for items that are filled lazily.
     * type is always assigned from the TYPE_ constants, which the identity comparisons in
     * matchMobileProp depend on.
     */
    class ParamItem {
        String    type;
        Object    value;
        IValueReader reader;
    }
    interface IValueReader {
        Object readValue();
    }
    /**
     * Keyed by the same names the JSON rules use, so a rule key with any _min or _max suffix
     * removed looks up its device property directly.
     */
    private HashMap<String, ParamItem> paramMap;

    public HardwareEncodeConfigParser() {
        initMobileParam();
    }

    public CodecUtils.EncodeType getEncodeType(VideoEncodeFormat format, boolean encodeWithH264) {
        // The encodeWithH264 flag overrides everything else, including the remote config.
        if (encodeWithH264) {
            return CodecUtils.EncodeType.kH264Software;
        }

        // When no codec name contains "hevc", an H265 request is rerun as H264, which then also
        // needs an "h264" or "avc" encoder or falls back to software.
        if (format == VideoEncodeFormat.H265 && !isHardwareEncoderSupport("hevc")) {
            return getEncodeType(VideoEncodeFormat.H264, encodeWithH264);
        } else if (format == VideoEncodeFormat.H264 && !isHardwareEncoderSupport("h264")
                && !isHardwareEncoderSupport("avc")) {
            return CodecUtils.EncodeType.kH264Software;
        }

        // With no "hw_encode" value in the "marvel_android" group, hardware encoding is never
        // chosen.
        String hevecConfig = OrangeConfig.getInstance().getConfig("marvel_android", "hw_encode", null);
        if (hevecConfig == null) {
            return CodecUtils.EncodeType.kH264Software;
        }
        try {
            JSONObject object = new JSONObject(hevecConfig);
            // Sections are checked in the order soft, h264, h265 and the first match wins, so a
            // device listed in both soft and h265 gets software. The h265 section is only
            // consulted for an H265 request.
            if (object.has(KEY_SOFT)) {
                if (matchFormat(object.getJSONObject(KEY_SOFT))) {
                    return CodecUtils.EncodeType.kH264Software;
                }
            }

            if (object.has(KEY_H264)) {
                if (matchFormat(object.getJSONObject(KEY_H264))) {
                    return CodecUtils.EncodeType.kH264Hardware;
                }
            }

            if (format == VideoEncodeFormat.H265 && object.has(KEY_H265)) {
                if (matchFormat(object.getJSONObject(KEY_H265))) {
                    return CodecUtils.EncodeType.kH265Hardware;
                }
            }

            return CodecUtils.EncodeType.kH264Software;

        } catch (JSONException e) {
            return CodecUtils.EncodeType.kH264Software;
        }
    }

    private void initMobileParam() {
        paramMap = new HashMap<>();

        //android.os.Build
        ParamItem sdk = new ParamItem();
        sdk.type = TYPE_INT;
        sdk.value = Build.VERSION.SDK_INT;
        paramMap.put(KEY_SDK, sdk);

        ParamItem model = new ParamItem();
        model.type = TYPE_STR;
        // Model, cpu_name and brand are lower-cased, so string rules must also be written in lower
        // case, because matching uses exact equals.
        model.value = com.alibaba.wireless.security.aopsdk.replace.android.os.Build
                .getMODEL().toLowerCase();
        paramMap.put(KEY_MODEL, model);

        ParamItem cpu_name = new ParamItem();
        cpu_name.type = TYPE_STR;
        cpu_name.value = android.os.Build.HARDWARE.toLowerCase();
        paramMap.put(KEY_CPU_NAME, cpu_name);

        ParamItem brand = new ParamItem();
        brand.type = TYPE_STR;
        brand.value = com.alibaba.wireless.security.aopsdk.replace.android.os.Build
                .getBRAND().toLowerCase();
        paramMap.put(KEY_BRAND, brand);

        ParamItem cores = new ParamItem();
        cores.type = TYPE_INT;
        // The core count is computed only when a rule mentions cores, by counting the per-CPU
        // entries in sysfs.
        cores.reader = new IValueReader() {

            @Override
            public Object readValue() {
                try {
                    // Get directory containing CPU info
                    File dir = new File("/sys/devices/system/cpu/");
                    // Filter to only list the devices we care
                    // about
                    File[] files = dir.listFiles(new CpuFilter());

                    // If listFiles returns null, for example when the directory is unreadable,
                    // this throws NullPointerException, which the catch turns into the runtime's
                    // processor count.
                    return files.length;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the processor count reported by the runtime
                    return Runtime.getRuntime().availableProcessors();
                }
            }

            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu",
                    // followed by one or more digits
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
        };
        paramMap.put(KEY_CORES, cores);

        ParamItem rams = new ParamItem();
        rams.type = TYPE_INT;
        rams.reader = new IValueReader() {
            @Override
            public Object readValue() {
                int ram = 0;
                try {
                    FileReader fr = new FileReader(
                            "/proc/meminfo");
                    BufferedReader localBufferedReader = new BufferedReader(fr);
                    String str = localBufferedReader
                            .readLine();
                    // The first line is expected to contain MemTotal, and all non-digits are
                    // stripped from it. Example: "MemTotal: 3932160 kB" gives 3932160. If the
                    // label is absent, indexOf returns -1, substring throws, and ram stays 0.
                    ram = Integer.parseInt(str.substring(
                            str.indexOf("MemTotal:"))
                            .replaceAll("\\D+", ""));
                    // The kB value from /proc/meminfo becomes MB: 3932160 / 1024 = 3840.
                    ram /= 1024;
                    localBufferedReader.close();
                } catch (Exception e) {
                }
                // On any failure this returns 0, so a rams_min rule above 0 fails and any
                // non-negative rams_max rule passes.
                return ram;
            }

        };
        paramMap.put(KEY_RAMS, rams);
    }

    private boolean matchMobileProp(JSONObject matchObj, ParamItem paramItem, String paramKey, boolean checkMin, boolean checkMax)
            throws JSONException {
        if (paramItem.type == TYPE_STR) {
            // A string property rule is a JSON array, and it matches if any entry equals the
            // device value exactly.
            JSONArray matchs = matchObj.getJSONArray(paramKey);
            for (int i = 0; i < matchs.length(); i++) {
                String string = matchs.getString(i);
                if (string.equals((String) paramItem.value)) {
                    return true;
                }
            }
        } else if (paramItem.type == TYPE_INT) {
            // A suffixed key holds a single int bound. Example: "sdk_min": 24 on a device with SDK
            // 29 matches because 24 <= 29, and "rams_max": 4096 matches a device with 3840 MB.
            if (checkMax || checkMin) {
                int max = matchObj.getInt(paramKey);
                if (checkMax) {
                    if (max >= (Integer) paramItem.value) {
                        return true;
                    }
                } else {
                    // checkMin
                    if (max <= (Integer) paramItem.value) {
                        return true;
                    }
                }
            } else {
                // An unsuffixed int key lists exact values, for example "sdk": [28, 29].
                JSONArray matchs = matchObj.getJSONArray(paramKey);
                for (int i = 0; i < matchs.length(); i++) {
                    int integer = matchs.getInt(i);
                    if (integer == (Integer) paramItem.value) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    private boolean matchMobileProps(JSONObject itemObj) throws JSONException {
        boolean isMatch = false;
        boolean matchMax = false;
        boolean matchMin = false;
        String matchKey = null;

        // Every known key in one object must match (AND), and the loop stops at the first key that
        // fails.
        Iterator<String> iterator = itemObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.endsWith(POSTFIX_MIN)) {
                matchMin = true;
                matchMax = false;
                // Strips the four-character suffix, so "sdk_min" becomes "sdk", while the
                // unstripped key is still used to read the bound from the JSON.
                matchKey = key.substring(0, key.length() - 4);
            } else if (key.endsWith(POSTFIX_MAX)) {
                matchMin = false;
                matchMax = true;
                matchKey = key.substring(0, key.length() - 4);
            } else {
                matchMin = false;
                matchMax = false;
                matchKey = key;
            }

            ParamItem paramItem = paramMap.get(matchKey);
            // Keys without a device property are ignored and leave isMatch unchanged, so an object
            // with only unknown keys, or an empty one, returns false.
            if (paramItem == null) {
                continue;
            }

            if(paramItem.value == null){
                // The lazily read value is stored back into the item, so each reader runs at most
                // once for this parser instance.
                paramItem.value = paramItem.reader.readValue();
            }

            isMatch = matchMobileProp(itemObj, paramItem, key, matchMin,
                    matchMax);
            if (!isMatch) {
                break;
            }
        }

        return isMatch;
    }

    private boolean matchBlackWhite(JSONArray blackOrWhite) throws JSONException {
        boolean isMatch = false;
        // Any single matching object in the array is enough (OR).
        for (int i = 0; i < blackOrWhite.length(); i++) {
            JSONObject itemObj = blackOrWhite.getJSONObject(i);
            isMatch = matchMobileProps(itemObj);
            if (isMatch) {
                break;
            }
        }
        return isMatch;
    }

    private boolean matchFormat(JSONObject formatObj) throws JSONException {
        // The black list takes precedence: a device matching both black and white is rejected. A
        // device matching neither is rejected as well, because only a white-list match returns
        // true.
        if (formatObj.has(KEY_BLACK)) {
            if (matchBlackWhite(formatObj.getJSONArray(KEY_BLACK))) {
                return false;
            }
        }
        if (formatObj.has(KEY_WHITE)) {
            if (matchBlackWhite(formatObj.getJSONArray(KEY_WHITE))) {
                return true;
            }
        }

        return false;
    }

    private boolean isHardwareEncoderSupport(String encoderName) {
        // Only REGULAR_CODECS are scanned, and any encoder whose name contains encoderName counts.
        // The contains check is case-sensitive.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo codecInfo = codecInfos[i];
            String name = codecInfo.getName();
            boolean isEncoder = codecInfo.isEncoder();
            if (isEncoder) {
                if (name.contains(encoderName)) {
                    return true;
                }
            }
        }

        return false;
    }

}

/*
 * Wraps fastjson parsing and serialization so that empty input or any exception gives null, logged
 * under the tag, instead of an exception. The dotted-path overload of parseArray parses the whole
 * text with parseJSONObject and walks nested objects key by key. It then serializes the array it
 * finds and hands the text to the two-argument parseArray, so that result passes the same empty
 * and error checks. Callers must treat null as missing, empty or malformed input.
 */
package com.tmall.mmaster2.mbase.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.mmaster2.mbase.log.Log;

import java.util.List;

/**
 * fastjson helpers that return null instead of throwing on bad input.
 */
public class JSONHelper {
    private static final String TAG = "JSONHelper";

    public static JSONObject parseJSONObject(String json) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches fastjson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Log.e(TAG, "parseJSONObject error:" + e.getMessage());
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parse error:" + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parseArray error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Parses the array found at a dotted path such as "$.data.result" inside json.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz, String jsonPath) {
        JSONObject object = parseJSONObject(json);
        if (object == null || TextUtils.isEmpty(jsonPath)) {
            return null;
        }
        // Only a leading "$." is stripped: "$.data.result" becomes "data.result" and splits into
        // ["data", "result"]. Every key but the last names an object, and the last names the
        // array.
        String path = jsonPath.startsWith("$.") ? jsonPath.substring(2) : jsonPath;
        String[] keys = path.split("\\.");
        // The walk stops once a level is missing. For "data.result" with no "data" object, object
        // becomes null and the method returns null instead of throwing.
        for (int i = 0; i < keys.length - 1 && object != null; i++) {
            object = object.getJSONObject(keys[i]);
        }
        if (object == null) {
            return null;
        }
        JSONArray array = object.getJSONArray(keys[keys.length - 1]);
        // The array is written back to text so the typed conversion reuses the two-argument
        // parseArray and its error handling.
        return array == null ? null : parseArray(array.toJSONString(), clazz);
    }

    public static String toString(Object object) {
        // A serialization failure is logged and comes back as null.
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            Log.e(TAG, "toString error:" + e.getMessage());
            return null;
        }
    }
}
